package ru.veltavan.ukazaniyaplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout activity_schedule. */
public final class ActivityScheduleBinding {
    public final LinearLayout root;
    public final TextView tvMonth;
    public final Button btnGeneratePdf;
    public final Button btnApplyTemplate;
    public final Button btnQuickFill;
    public final TextView countView;
    public final LinearLayout daysContainer;

    private ActivityScheduleBinding(LinearLayout root) {
        this.root = root;
        this.tvMonth = root.findViewById(R.id.tvMonth);
        this.btnGeneratePdf = root.findViewById(R.id.btnGeneratePdf);
        this.btnApplyTemplate = root.findViewById(R.id.btnApplyTemplate);
        this.btnQuickFill = root.findViewById(R.id.btnQuickFill);
        this.countView = root.findViewById(R.id.countView);
        this.daysContainer = root.findViewById(R.id.daysContainer);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityScheduleBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_schedule, null, false));
    }

    public static ActivityScheduleBinding bind(View view) {
        return new ActivityScheduleBinding((LinearLayout) view);
    }
}
