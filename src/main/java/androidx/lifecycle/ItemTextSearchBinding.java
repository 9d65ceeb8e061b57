/*
 * Caches the views of one item_text_search row: inflate inflates the layout and hands it to bind,
 * which casts the root to LinearLayout and finds four text views by id.
 */
package androidx.lifecycle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/**
 * View binding of item_text_search: one row of the year search results.
 */
public final class ItemTextSearchBinding {
    public final LinearLayout root;
    public final TextView countView;
    public final TextView dateView;
    public final TextView snippetView;
    public final TextView titleView;

    public ItemTextSearchBinding(LinearLayout root, TextView tvCount, TextView tvDate, TextView tvSnippet, TextView tvTitle) {
        this.root = root;
        this.countView = tvCount;
        this.dateView = tvDate;
        this.snippetView = tvSnippet;
        this.titleView = tvTitle;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ItemTextSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // bind needs the row itself, which LayoutInflater returns only when attachToParent is
        // false; with true it returns parent.
        return bind(inflater.inflate(R.layout.item_text_search, parent, attachToParent));
    }

    public static ItemTextSearchBinding bind(View view) {
        // Ids map onto differently named fields: tvCount to countView, tvDate to dateView,
        // tvSnippet to snippetView, tvTitle to titleView.
        return new ItemTextSearchBinding((LinearLayout) view, view.findViewById(R.id.tvCount), view.findViewById(R.id.tvDate),
                view.findViewById(R.id.tvSnippet), view.findViewById(R.id.tvTitle));
    }
}
