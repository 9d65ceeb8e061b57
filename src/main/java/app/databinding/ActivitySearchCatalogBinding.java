/*
 * Gives typed access to the search-catalog screen's root LinearLayout, its year text and its
 * RecyclerView, built from either a freshly inflated view or an existing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.veltavan.ukazaniyaplus.R;

/** View binding of layout activity_search_catalog. */
public final class ActivitySearchCatalogBinding {
    public final LinearLayout rootView;
    public final TextView yearSearchText;
    public final RecyclerView recyclerView;

    private ActivitySearchCatalogBinding(LinearLayout rootView, TextView yearSearchText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.yearSearchText = yearSearchText;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySearchCatalogBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false yields a detached view, which the caller attaches
        // through getRoot().
        return bind(inflater.inflate(R.layout.activity_search_catalog, null, false));
    }

    public static ActivitySearchCatalogBinding bind(View view) {
        // Casts the root to LinearLayout and finds the children by id; missing ids leave null
        // fields, and a root of another type throws ClassCastException.
        return new ActivitySearchCatalogBinding((LinearLayout) view, (TextView) view.findViewById(R.id.yearSearchText), (RecyclerView) view.findViewById(R.id.recyclerView));
    }
}
