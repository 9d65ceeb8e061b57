package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout activity_text_search. */
public final class TextSearchBinding {
    public final LinearLayout root;
    public final RecyclerView recyclerView;
    public final TextView tvStatus;

    private TextSearchBinding(LinearLayout root, RecyclerView recyclerView, TextView tvStatus) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.tvStatus = tvStatus;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static TextSearchBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_text_search, null, false));
    }

    public static TextSearchBinding bind(View view) {
        return new TextSearchBinding((LinearLayout) view, (RecyclerView) view.findViewById(R.id.recyclerView), (TextView) view.findViewById(R.id.tvStatus));
    }
}
