package app.schedule.export;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.e1_2;

import app.subscription.ui.SubscriptionCheck;
import app.ui.tasks.DeviceCheck;
import app.update.UpdateChecker;

import c7.CoroutineScope;

import g6.Unit;

import k6.Continuation;

import m6.SuspendLambda;

import m7.a0_2;
import m7.d0_2;

import t6.Function2;

import u6.Intrinsics;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One lambda class for three jobs picked by caseIndex: 0 runs a Callable, 1 logs a
 * constraints-changed message for its argument, anything else runs the update check.
 */
public final class UpdateCheckCoroutine extends SuspendLambda implements Function2 {

    public final int caseIndex;

    public final Object argument1;

    public UpdateCheckCoroutine(Object argument1, Continuation continuation, int caseIndex) {
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.argument1 = argument1;
    }

    @Override
    public final Object invoke(Object argument0, Object argument1) {
        switch (caseIndex) {
            case 0:
                // Each run goes through a fresh instance from create, carrying the same argument.
                return ((UpdateCheckCoroutine) create((CoroutineScope) argument0, (Continuation) argument1)).invokeSuspend(Unit.INSTANCE);
            case 1:
                // Case 1 always yields Unit, whatever invokeSuspend returns.
                UpdateCheckCoroutine coroutine = (UpdateCheckCoroutine) create((o2.c_2) argument0, (Continuation) argument1);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            default:
                return ((UpdateCheckCoroutine) create((CoroutineScope) argument0, (Continuation) argument1)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object argument0, Continuation continuation) {
        switch (caseIndex) {
            case 0:
                return new UpdateCheckCoroutine((Callable) argument1, continuation, 0);
            case 1:
                return new UpdateCheckCoroutine((s2.o_2) argument1, continuation, 1);
            default:
                return new UpdateCheckCoroutine((UpdateChecker) argument1, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        switch (caseIndex) {
            case 0: {
                com.bumptech.glide.f_2.u(argument);
                try {
                    return ((Callable) argument1).call();
                } catch (Exception e) {
                    // Checked exceptions from call() escape unchanged rather than wrapped.
                    throw sneakyThrow(e);
                }
            }

            case 1: {
                com.bumptech.glide.f_2.u(argument);
                String tag = v2.f_2.a;
                s2.o_2 workSpec = (s2.o_2) argument1;
                j2.v_2.e().a(tag, "Constraints changed for " + workSpec);
                return Unit.INSTANCE;
            }

            default: {
                com.bumptech.glide.f_2.u(argument);
                UpdateChecker updateChecker = (UpdateChecker) argument1;

                final SharedPreferences prefs = updateChecker.prefs;
                final Context locale = updateChecker.context;

                Intrinsics.checkNotNullExpressionValue(locale, "access$getAppContext$p(...)");
                boolean isSubscription = SubscriptionCheck.isSubscribed(locale);

                // Subscribed users never check; the result is null.
                if (!isSubscription) {
                    long lastCheck = prefs.getLong("last_check_time", 0L);
                    long currentTime = System.currentTimeMillis();
                    long intervalMs = TimeUnit.HOURS.toMillis(24L);

                    // At most one check per 24 hours: with no stored time the default 0 always
                    // passes, and a check 23 hours ago is skipped.
                    if (currentTime - lastCheck > intervalMs) {
                        Intrinsics.checkNotNullExpressionValue(locale, "access$getAppContext$p(...)");
                        final boolean isRuFirst = DeviceCheck.isUaRegion(locale);

                        // Source order depends on region; the first source that answers with
                        // parseable JSON wins.
                        final String[] sources = isRuFirst
                                ? new String[]{"https://gitlab.com/example-dev/example-update/-/raw/main/update.json", "https://files.example/files/update.json"}
                                : new String[]{"https://files.example/files/update.json", "https://gitlab.com/example-dev/example-update/-/raw/main/update.json"};

                        final Iterator iterator = h6.j.K(sources).iterator();

                        // Try each source in order until one returns a successful response
                        JSONObject updateJson = null;
                        while (iterator.hasNext()) {
                            updateJson = null;
                            String url = (String) iterator.next();
                            try {
                                e1_2 request = new e1_2();
                                request.l(url);
                                // Asks caches along the way for a fresh copy, so a newly published
                                // file is seen at once.
                                request.e("Cache-Control", "no-cache");
                                m5.o_2 okhttpRequest = request.b();

                                m7.v_2 client = (m7.v_2) UpdateChecker.clientHolder.a();

                                a0_2 response = new q7.j(client, okhttpRequest).f();
                                Throwable uThrowable = null;
                                try {
                                    // A failed status leaves updateJson null and moves on; an
                                    // empty body makes the JSONObject constructor throw, which the
                                    // outer catch also turns into trying the next source.
                                    if (response.c()) {
                                        d0_2 uBody = response.p;
                                        String str = (uBody != null ? uBody.i() : null);
                                        updateJson = new JSONObject(str == null ? "" : str);
                                    }
                                } catch (Throwable uError) {
                                    uThrowable = uError;
                                    throw uError;
                                } finally {
                                    u7.l_2.i(response, uThrowable);
                                }

                                if (updateJson != null) {
                                    break;
                                }
                            } catch (Exception e) {
                                Log.w("UpdateChecker", "update.json unavailable: " + url, e);
                                updateJson = null;
                            }
                        }

                        // The check time is saved only after a source answered, so network
                        // failures retry on the next call. It is saved before parsing, so a
                        // malformed file still postpones the next check by 24 hours.
                        if (updateJson != null) {
                            Intrinsics.checkNotNullExpressionValue(prefs, "access$getPrefs$p(...)");
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putLong("last_check_time", System.currentTimeMillis());
                            edit.apply();

                            try {
                                // isUaRegion true passes "UA", otherwise "RU".
                                return UpdateChecker.parseUpdateInfo(updateChecker, updateJson, isRuFirst ? "UA" : "RU");
                            } catch (Exception e2) {
                                Log.w("UpdateChecker", "Bad update.json", e2);
                                return null;
                            }
                        }

                        return null;
                    }
                }

                return null;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown as is; the
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
