/*
 * Feeds ResultItem rows into a RecyclerView. onCreateViewHolder inflates item_text_search, checks
 * that its four text views exist and wraps them in an ItemViewHolder. onBindViewHolder fills in
 * one item's date, title, match count and snippet, and highlights the matched range. items is read
 * on every call, so a newly assigned list shows only after the adapter is notified of the change.
 */
package app.yearsearch;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ItemTextSearchBinding;

import androidx.recyclerview.widget.RecyclerView;

import app.subscription.ui.ActionClickListener;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.search.TextSearchActivity;

public final class SearchResultsAdapter extends RecyclerView.Adapter {

    /**
     * Starts as Kotlin's empty list, so the count is 0 until a list is assigned; each element is
     * cast to ResultItem when bound.
     */
    public List items;
    public final TextSearchActivity activity;

    public SearchResultsAdapter(TextSearchActivity activity) {
        super();
        this.activity = activity;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        ResultItem item = (ResultItem) this.items.get(position);
        SearchHit hit = item.result;
        ItemTextSearchBinding binding = viewHolder.binding;
        TextView tvDate = binding.dateView;
        LinearLayout root = binding.root;
        tvDate.setText(item.date);
        // Holiday dates use a fixed color resource; other dates take the theme's primary text
        // color.
        if (item.holiday) {
            tvDate.setTextColor(root.getContext().getColor(R.color.colorHolidayText));
        } else {
            Context ctx = root.getContext();
            Intrinsics.checkNotNullExpressionValue(ctx, "getContext(...)");
            TypedArray attributes = ctx.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
            Intrinsics.checkNotNullExpressionValue(attributes, "obtainStyledAttributes(...)");
            // Fallback is opaque black if the theme does not define the attribute.
            int primaryColor = attributes.getColor(0, Color.BLACK);
            // The TypedArray must be recycled once the color has been read.
            attributes.recycle();
            tvDate.setTextColor(primaryColor);
        }
        binding.titleView.setText(item.title);
        TextView tvCount = binding.countView;
        Resources resources = this.activity.getResources();
        int count = hit.matchCount;
        // count both selects the plural form and fills in its number placeholder.
        tvCount.setText(resources.getQuantityString(R.plurals.year_search_matches, count, Integer.valueOf(count)));
        TextView tvSnippet = binding.snippetView;
        SpannableString span = new SpannableString(hit.snippet);
        // start and end must satisfy 0 <= start <= end <= snippet length, or setSpan throws.
        // SPAN_EXCLUSIVE_EXCLUSIVE: text typed at the edges is not highlighted.
        span.setSpan(new BackgroundColorSpan(TextSearchActivity.HIGHLIGHT_COLOR), hit.start, hit.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Matched text is drawn black over HIGHLIGHT_COLOR whatever the theme's text color is.
        span.setSpan(new ForegroundColorSpan(Color.BLACK), hit.start, hit.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSnippet.setText(span);
        // Each bind sets a new listener that holds this item, so a recycled row never reports an
        // earlier item.
        root.setOnClickListener(new ActionClickListener(14, this.activity, item));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with parent for layout parameters but not attached; RecyclerView attaches it.
        View view = inflater.inflate(R.layout.item_text_search, parent, false);
        // id always names the view being looked up, so if one is missing the exception reports
        // that view's resource name.
        int id = R.id.tvCount;
        TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
        if (tvCount != null) {
            id = R.id.tvDate;
            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
            if (tvDate != null) {
                id = R.id.tvSnippet;
                TextView tvSnippet = (TextView) view.findViewById(R.id.tvSnippet);
                if (tvSnippet != null) {
                    id = R.id.tvTitle;
                    TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                    if (tvTitle != null) {
                        // The layout root must be a LinearLayout; the binding takes the views in
                        // the order root, count, date, snippet, title.
                        LinearLayout root = (LinearLayout) view;
                        ItemTextSearchBinding binding = new ItemTextSearchBinding(root, tvCount, tvDate, tvSnippet, tvTitle);
                        return new ItemViewHolder(binding);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
