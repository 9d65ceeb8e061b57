package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout activity_favorites. */
public final class ListScreenBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;

    private ListScreenBinding(LinearLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_favorites, null, false));
    }

    public static ListScreenBinding bind(View view) {
        return new ListScreenBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}
