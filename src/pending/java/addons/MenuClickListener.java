package addons;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.interpretations.PreceptDatabase;
import app.subscription.ui.ProFeatureLockedDialog;
import app.subscription.ui.SubscriptionManager;
import e8.e_2;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleActivity;

public final class MenuClickListener implements View.OnClickListener {

    public final int index;
    public final CalendarFragment fragment;

    public MenuClickListener(CalendarFragment calendarFragment, int n) {
        this.index = n;
        this.fragment = calendarFragment;
    }

    @Override
    public final void onClick(View view) {
        // The default branch is listed first but runs only for a nonzero index. Case 0 falls out
        // of the switch to the schedule code below.
        switch (this.index) {
            default: {
                CalendarFragment calendarFragment = this.fragment;
                e6.b_2 minDate = CalendarFragment.minDate;
                Intent intent = new Intent(calendarFragment.K(), UkazaniyaActivity.class);
                Bundle bundle = new Bundle();
                // Throws if the fragment's dbHelper is not yet assigned, before any screen is
                // started.
                if (calendarFragment.dbHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("myDbHelper");
                    throw null;
                }
                bundle.putString("file_name", PreceptDatabase.getFile(calendarFragment.currentDay));
                intent.putExtras(bundle);
                calendarFragment.U(intent);
                return;
            }
            case 0: 
        }
        CalendarFragment calendarFragment = this.fragment;
        e6.b_2 minDate = CalendarFragment.minDate;
        // Non-Pro users only get the locked-feature dialog, labelled with the schedule title
        // string, and the schedule is not opened.
        if (!SubscriptionManager.Companion.getInstance(calendarFragment.M()).isPro()) {
            String string = calendarFragment.n(R.string.schedule_title);
            ProFeatureLockedDialog proFeatureLockedDialog = new ProFeatureLockedDialog();
            Bundle bundle = new Bundle();
            bundle.putString("feature_name", string);
            proFeatureLockedDialog.Q(bundle);
            proFeatureLockedDialog.a0(calendarFragment.l(), "ProFeatureLockedDialogFragment");
            return;
        }
        MaterialCalendarView materialCalendarView = calendarFragment.calendarView;
        if (materialCalendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
            throw null;
        }
        e_2 date = materialCalendarView.getCurrentDate().j;
        // schedule_month is one less than k, e.g. k = 3 gives 2; schedule_year is passed
        // unchanged.
        Intent intent = new Intent(calendarFragment.M(), ScheduleActivity.class).putExtra("schedule_month", date.k - 1).putExtra("schedule_year", date.j);
        Intrinsics.checkNotNullExpressionValue(intent, "putExtra(...)");
        calendarFragment.U(intent);
    }
}
