/*
 * Dispatches a View click to one of six actions, chosen by the kind value given at construction.
 * The fields target, extra and payload are untyped slots whose real types depend on kind, and each
 * branch casts them back, so objects of the wrong types for a kind throw ClassCastException only
 * when the view is clicked. Kinds 2 and 3 check isProUnlocked before acting. Any kind outside 0–4
 * falls into the time-picker branch.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.BackgroundTask;

import java.util.ArrayList;
import java.util.Iterator;

import addons.DayCardsFragment;
import app.subscription.ui.ExpiryNotice;
import app.subscription.ui.SubscriptionManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;

import ru.veltavan.ukazaniyaplus.activities.MainActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

import app.schedule.AddRuleLambda;
import app.schedule.ScheduledService;
import app.schedule.TimeSetListener;

// Click listener shared by several screens; the `kind` field selects what to do.

public final class ClickHandler implements View.OnClickListener {
    public final int kind; // 0 = dismiss subscription notice, 1 = press animation, 2 = schedule dialog action, 3 = open service dialog, 4 = add rule dialog, 5 = time picker
    /**
     * Per kind this holds: 0 the notice row View, 1 the page title, 2 and 3 the ScheduledService,
     * 4 the rules.RuleDialogHolder, 5 the time-set callback.
     */
    public final Object payload;
    /**
     * Per kind this holds: 0 the ExpiryNotice, 1 the asset file name, 2 the AlertDialog, 3 the
     * service key, 4 the rule ArrayList, 5 the ScheduleSettingsActivity.
     */
    public final Object extra;
    /**
     * Per kind this holds: 0 a MainActivity, 1 a DayCardsFragment, 2 and 3 a ScheduleActivity, 4 a
     * ScheduleSettingsActivity, 5 the time string.
     */
    public final Object target;

    /**
     * The argument order is target, extra, payload, kind. Nothing is checked here, so a mismatch
     * only shows up as a cast failure in onClick.
     */
    public ClickHandler(Object target, Object extra, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Convenience form for the time-picker branch: time becomes target, the activity becomes extra
     * and the callback becomes payload, with kind fixed at 5.
     */
    public ClickHandler(String time, ScheduleSettingsActivity activity, Function1 setCallback) {
        this(time, activity, (Lambda) setCallback, 5);
    }

    @Override
    public void onClick(View view) { // The view whose state has changed.
        switch (kind) {
            case 0: {
                final MainActivity activity = (MainActivity) target;
                final ExpiryNotice notice = (ExpiryNotice) extra;
                View noticeRow = (View) payload;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SubscriptionManager subscriptionManager =
                        SubscriptionManager.getInstance(activity);
                // A null manager is treated as an uninitialised property: the else branch throws
                // UninitializedPropertyAccessException naming "subscription", so nothing is saved
                // and the row stays visible.
                if (subscriptionManager != null) {
                    Intrinsics.checkNotNullParameter(notice, "notice");
                    SharedPreferences sharedPreferences = subscriptionManager.prefs;
                    SharedPreferences.Editor editorEdit =
                            sharedPreferences.edit();
                    // Stores the notice's dismissKey under one fixed preference key, overwriting
                    // any earlier value. apply() writes asynchronously, so the row is hidden
                    // without waiting for the write.
                    editorEdit.putString("pro_expiry_notice_dismissed", notice.dismissKey());
                    editorEdit.apply();
                    noticeRow.setVisibility(View.GONE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("subscription");
                    throw null;
                }
                return;
            }
            case 1: {
                // Shrink the tapped view slightly, then run the follow-up action
                // when the animation ends.
                final DayCardsFragment dayCardsFragment = (DayCardsFragment) target;
                final String fileName = (String) extra;
                final String title = (String) payload;
                // Each half of the animation takes 70 ms, so the new screen is started about 70 ms
                // after the tap while the view is scaling back.
                view.animate().scaleX(0.96f).scaleY(0.96f).setDuration(70L).withEndAction(() -> {
                    // The view springs back, then the page opens in ViewActivity.
                    view.animate().scaleX(1f).scaleY(1f).setDuration(70L).start();
                    Intent intent = new Intent(dayCardsFragment.requireContext(), ViewActivity.class);
                    intent.putExtra("file_name", fileName);
                    intent.putExtra("title", title);
                    dayCardsFragment.startActivity(intent);
                }).start();
                return;
            }
            case 2: {
                final ScheduleActivity scheduleActivity = (ScheduleActivity) target;
                final AppCompatDialog appDialog = (AlertDialog) extra;
                final ScheduledService scheduledService = (ScheduledService) payload;
                // With Pro unlocked the dialog stays open and a BackgroundTask is launched on the
                // activity's lifecycle scope, which cancels it if the activity is destroyed.
                // Otherwise the dialog is dismissed first so it does not sit under the Pro dialog.
                if (scheduleActivity.isProUnlocked()) {
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(scheduleActivity),
                            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            kotlinx.coroutines.CoroutineStart.DEFAULT,
                            (Function2) new BackgroundTask(appDialog, scheduleActivity, scheduledService, null, 8));
                } else {
                    appDialog.dismiss();
                    scheduleActivity.showProFeatureDialog();
                }
                return;
            }
            case 3: {
                final ScheduleActivity scheduleActivity = (ScheduleActivity) target;
                final String key = (String) extra;
                final ScheduledService scheduledService = (ScheduledService) payload;
                Intrinsics.checkNotNullParameter(scheduleActivity, "this$0");
                Intrinsics.checkNotNullParameter(key, "$key");
                Intrinsics.checkNotNullParameter(scheduledService, "$service");
                // Same Pro gate as kind 2, but no dialog is open yet, so nothing needs dismissing.
                if (scheduleActivity.isProUnlocked()) {
                    scheduleActivity.showServiceDialog(key, scheduledService);
                } else {
                    scheduleActivity.showProFeatureDialog();
                }
                return;
            }
            case 4: {
                final ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) target;
                final ArrayList arrayList = (ArrayList) extra;
                final rules.RuleDialogHolder ruleDialogHolder = (rules.RuleDialogHolder) payload;
                // Null as the first argument opens the rule dialog with no existing rule.
                // AddRuleLambda, built from the list, activity and holder, is passed as the
                // dialog's callback.
                scheduleSettingsActivity.showRuleDialog(null, new AddRuleLambda(arrayList, scheduleSettingsActivity, ruleDialogHolder));
                return;
            }
            default: {
                // `target` holds the current time as "HH:mm".
                String time = (String) target;
                ScheduleSettingsActivity scheduleSettingsActivity = (ScheduleSettingsActivity) extra;
                Lambda setCallback = (Lambda) payload;
                // Example: "07:30" splits into "07" and "30", which parse to 7 and 30, and the
                // picker opens at 7:30 in 24-hour mode. A string without a colon makes
                // numbers.get(1) throw IndexOutOfBoundsException, and a non-numeric piece throws
                // NumberFormatException.
                Iterable pieces = StringsKt.split(time, new String[]{":"}, false, 0);
                ArrayList numbers = new ArrayList(CollectionsKt.collectionSizeOrDefault(pieces, 10));
                Iterator it = pieces.iterator();
                while (it.hasNext()) {
                    numbers.add(Integer.valueOf(Integer.parseInt((String) it.next())));
                }
                int hour = ((Number) numbers.get(0)).intValue();
                int minute = ((Number) numbers.get(1)).intValue();
                // The callback and activity go to TimeSetListener, so the picked time is handled
                // there and not in this class.
                new TimePickerDialog(scheduleSettingsActivity, new TimeSetListener((Function1) setCallback, scheduleSettingsActivity), hour, minute, true).show();
                return;
            }
        }
    }
}
