/*
 * A Kotlin SuspendLambda whose body is picked by caseIndex: 0 calls a Callable, 1 logs a
 * WorkManager constraint change for a WorkSpec, and any other value runs an update check through
 * an UpdateChecker. invoke builds a fresh instance through create, which carries caseIndex over
 * and casts argument1 to that case's type, then runs invokeSuspend with Unit. The update check
 * skips subscribers and runs only when the last successful fetch, stored in last_check_time, is
 * over 24 hours old. It tries two update.json sources in a region-dependent order, records the
 * fetch time and hands the JSON to UpdateChecker.parseUpdateInfo. A null result means the check
 * was skipped, no source answered, or parsing failed.
 */
package app.schedule.export;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;


import app.subscription.ui.SubscriptionCheck;
import app.ui.tasks.DeviceCheck;
import app.update.UpdateChecker;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;


import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class UpdateCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Selects the branch in invoke, create and invokeSuspend; every value other than 0 and 1 takes
     * the update-check branch.
     */
    public final int caseIndex;

    /**
     * Holds the case's captured object: a Callable, a WorkSpec or an UpdateChecker. A mismatch
     * fails with ClassCastException at the cast in create or invokeSuspend.
     */
    public final Object argument1;

    public UpdateCheckCoroutine(Object argument1, Continuation continuation, int caseIndex) {
        // Arity 2 matches Function2's two arguments, the scope and the continuation.
        super(2, continuation);
        this.caseIndex = caseIndex;
        this.argument1 = argument1;
    }

    @Override
    public final Object invoke(Object argument0, Object argument1) {
        switch (caseIndex) {
            case 0:
                // Case 0 passes the Callable's result back, while case 1 discards the body's
                // result and always returns Unit.
                return ((UpdateCheckCoroutine) create((CoroutineScope) argument0, (Continuation) argument1)).invokeSuspend(Unit.INSTANCE);
            case 1:
                UpdateCheckCoroutine coroutine = (UpdateCheckCoroutine) create((CoroutineScope) argument0, (Continuation) argument1);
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
                return new UpdateCheckCoroutine((androidx.work.impl.model.WorkSpec) argument1, continuation, 1);
            default:
                return new UpdateCheckCoroutine((UpdateChecker) argument1, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object argument) {
        switch (caseIndex) {
            case 0: {
                // Rethrows if the coroutine was resumed with a failed Result, before any work
                // starts.
                kotlin.ResultKt.throwOnFailure(argument);
                try {
                    return ((Callable) argument1).call();
                } catch (Exception e) {
                    // A checked exception from call() propagates unchanged instead of being
                    // wrapped; the leading throw only marks the branch as ending.
                    throw sneakyThrow(e);
                }
            }

            case 1: {
                kotlin.ResultKt.throwOnFailure(argument);
                // Only logs a debug line; no state changes in this branch.
                String tag = androidx.work.Logger.tagWithPrefix("WorkConstraintsTracker");
                androidx.work.impl.model.WorkSpec workSpec = (androidx.work.impl.model.WorkSpec) argument1;
                androidx.work.Logger.get().debug(tag, "Constraints changed for " + workSpec);
                return Unit.INSTANCE;
            }

            default: {
                kotlin.ResultKt.throwOnFailure(argument);
                UpdateChecker updateChecker = (UpdateChecker) argument1;

                final SharedPreferences prefs = updateChecker.prefs;
                final Context locale = updateChecker.context;

                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "access$getAppContext$p(...)");
                // Subscribers fall straight through to the null at the end of the branch.
                boolean isSubscription = SubscriptionCheck.isSubscribed(locale);

                if (!isSubscription) {
                    // The default of 0 means the first run always passes the interval test.
                    long lastCheck = prefs.getLong("last_check_time", 0L);
                    long currentTime = System.currentTimeMillis();
                    long intervalMs = TimeUnit.HOURS.toMillis(24L);

                    // The test is strict, so exactly 24 hours (86,400,000 ms) still skips. For
                    // example, a check 10 hours ago gives 36,000,000 and returns null; a clock set
                    // backwards gives a negative gap and also skips.
                    if (currentTime - lastCheck > intervalMs) {
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "access$getAppContext$p(...)");
                        final boolean isUaRegion = DeviceCheck.isUaRegion(locale);

                        // Both arrays hold the same two sources in opposite order, so the region
                        // only decides which one is tried first.
                        final String[] sources = isUaRegion
                                ? new String[]{app.tls.NetworkModule.hostUrl("files", "https://gitlab.com/example-dev/example-update/-/raw/main/update.json"), app.tls.NetworkModule.hostUrl("files", "https://files.example/files/update.json")}
                                : new String[]{app.tls.NetworkModule.hostUrl("files", "https://files.example/files/update.json"), app.tls.NetworkModule.hostUrl("files", "https://gitlab.com/example-dev/example-update/-/raw/main/update.json")};

                        final Iterator iterator = kotlin.collections.CollectionsKt.listOf(sources).iterator();

                        // Try each source in order until one returns a successful response
                        JSONObject updateJson = null;
                        while (iterator.hasNext()) {
                            // Each attempt starts from null, so only a response parsed in this
                            // pass can end the loop.
                            updateJson = null;
                            String url = (String) iterator.next();
                            try {
                                okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
                                requestBuilder.url(url);
                                // Asks intermediaries for a fresh copy rather than a cached one.
                                requestBuilder.header("Cache-Control", "no-cache");
                                okhttp3.Request request = requestBuilder.build();

                                okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) UpdateChecker.clientHolder.getValue();

                                okhttp3.Response response = client.newCall(request).execute();
                                Throwable failure = null;
                                try {
                                    // A non-2xx status leaves updateJson null, and the loop moves
                                    // on to the next source.
                                    if (response.isSuccessful()) {
                                        okhttp3.ResponseBody body = response.body();
                                        String text = (body != null ? body.string() : null);
                                        // A body that is not a JSON object makes the constructor
                                        // throw JSONException, which the outer catch logs before
                                        // the next source is tried.
                                        updateJson = new JSONObject(text == null ? "" : text);
                                    }
                                } catch (Throwable error) {
                                    failure = error;
                                    throw error;
                                } finally {
                                    // Closes the response whether parsing succeeded or threw,
                                    // attaching any close error to the original failure.
                                    kotlin.io.CloseableKt.closeFinally(response, failure);
                                }

                                if (updateJson != null) {
                                    // The first source that yields JSON stops the loop, so later
                                    // sources are not contacted.
                                    break;
                                }
                            } catch (Exception e) {
                                // Network and parse errors are only logged; if every source fails,
                                // updateJson stays null and the branch returns null.
                                Log.w("UpdateChecker", "update.json unavailable: " + url, e);
                                updateJson = null;
                            }
                        }

                        if (updateJson != null) {
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs, "access$getPrefs$p(...)");
                            SharedPreferences.Editor edit = prefs.edit();
                            // The time is stored after the fetch but before parsing, so a
                            // malformed payload still postpones the next check by 24 hours.
                            edit.putLong("last_check_time", System.currentTimeMillis());
                            edit.apply();

                            try {
                                // The region string passed to the parser follows the same
                                // isUaRegion result that ordered the sources.
                                return UpdateChecker.parseUpdateInfo(updateChecker, updateJson, isUaRegion ? "UA" : "RU");
                            } catch (Exception e) {
                                Log.w("UpdateChecker", "Bad update.json", e);
                                // A parse failure returns null, just as when nothing was fetched.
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
        // Erasure makes the cast to T do nothing at run time, so the original exception object is
        // thrown as-is while T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
