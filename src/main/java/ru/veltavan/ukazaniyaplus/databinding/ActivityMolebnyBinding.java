package ru.veltavan.ukazaniyaplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout activity_molebny. */
public final class ActivityMolebnyBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;

    private ActivityMolebnyBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityMolebnyBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_molebny, null, false));
    }

    public static ActivityMolebnyBinding bind(View view) {
        return new ActivityMolebnyBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}
