/*
 * Adapts a list of PrayerServiceData to RecyclerView rows: each row inflates item_molebny, shows
 * the item's name and gets a click listener that carries both the adapter and the item. The list
 * is held by reference, so changes made elsewhere appear only after the adapter is notified.
 */
package app.daycard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.PrayerServiceData;
import app.subscription.ui.ActionClickListener;

import java.util.List;

import ru.veltavan.ukazaniyaplus.R;

/**
 * The prayer-services list (also named ArticleAdapter): a row shows the title, and a tap opens the
 * service's page in ViewActivity through ActionClickListener kind 8.
 */
public final class QuickFillShowListener extends RecyclerView.Adapter<QuickFillShowListener.Holder> {
    /**
     * The caller's list is kept without a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    public final List<PrayerServiceData> items;
    public final Context context;

    public QuickFillShowListener(List<PrayerServiceData> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params but the row is not attached, because RecyclerView
        // attaches it itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_molebny, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PrayerServiceData item = items.get(position);
        holder.title.setText(item.name);
        // A new listener on each bind means a recycled row acts on the item it now shows, not the
        // one it showed before.
        holder.itemView.setOnClickListener(new ActionClickListener(8, this, item));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public Holder(View itemView) {
            super(itemView);
            // The title is looked up once per holder, so binding does not search the view tree
            // again.
            this.title = (TextView) itemView.findViewById(R.id.molebny_title);
        }
    }
}
