/*
 * Handles clicks on CalendarFragment's menu buttons, with index choosing the action. Index 0 opens
 * the schedule for the month shown in the calendar, but only when SubscriptionManager reports
 * access; otherwise it shows ProFeatureLockedDialog. Every other index opens UkazaniyaActivity for
 * the precept file of the fragment's currentDay.
 */
package addons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.interpretations.PreceptDatabase;
import app.subscription.ui.ProFeatureLockedDialog;
import app.subscription.ui.SubscriptionManager;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class MenuClickListener implements View.OnClickListener {

    public final int index;
    public final CalendarFragment fragment;

    public MenuClickListener(CalendarFragment calendarFragment, int index) {
        this.index = index;
        this.fragment = calendarFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 falls through the empty case to the schedule code after the switch; the default
        // branch returns before reaching it.
        switch (this.index) {
            default: {
                CalendarFragment calendarFragment = this.fragment;
                CalendarDay minDate = CalendarFragment.minDate;
                Intent intent = new Intent(calendarFragment.requireContext(), UkazaniyaActivity.class);
                Bundle bundle = new Bundle();
                // The fragment's dbHelper must be set before this click, or it throws.
                if (calendarFragment.dbHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
                    throw null;
                }
                // PreceptDatabase.getFile maps the fragment's currentDay to the name passed as the
                // file_name extra.
                bundle.putString("file_name", PreceptDatabase.getFile(calendarFragment.currentDay));
                intent.putExtras(bundle);
                calendarFragment.startActivity(intent);
                return;
            }
            case 0: 
        }
        CalendarFragment calendarFragment = this.fragment;
        CalendarDay minDate = CalendarFragment.minDate;
        // Without access nothing starts: the dialog gets the localized schedule title as its
        // feature_name argument and is shown through the parent fragment manager.
        if (!SubscriptionManager.Companion.getInstance(calendarFragment.requireContext()).hasAccess()) {
            String string = calendarFragment.getString(R.string.schedule_title);
            ProFeatureLockedDialog proFeatureLockedDialog = new ProFeatureLockedDialog();
            Bundle bundle = new Bundle();
            bundle.putString("feature_name", string);
            proFeatureLockedDialog.setArguments(bundle);
            proFeatureLockedDialog.show(calendarFragment.getParentFragmentManager(), "ProFeatureLockedDialogFragment");
            return;
        }
        MaterialCalendarView materialCalendarView = calendarFragment.calendarView;
        if (materialCalendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
            throw null;
        }
        // getCurrentDate is the month page shown, not the tapped day, so the schedule opens on the
        // visible month; e.g. March gives schedule_month 2, whereas onMonthChanged in
        // BibleLinkHandler adds one for the title.
        CalendarDay date = materialCalendarView.getCurrentDate();
        // schedule_month is zero-based, as CalendarDay's month is; schedule_year is passed
        // unchanged.
        Intent intent = new Intent(calendarFragment.requireContext(), ScheduleActivity.class).putExtra("schedule_month", date.getMonth()).putExtra("schedule_year", date.getYear());
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        calendarFragment.startActivity(intent);
    }
}
