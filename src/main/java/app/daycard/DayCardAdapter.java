/*
 * Shows a list of DayCardModel items as cards. onCreateViewHolder inflates the card layout and
 * checks each required child view before it builds a binding. onBindViewHolder reads the theme
 * from default preferences, colours the card and its text, turns the saints and readings HTML into
 * styled text and wires the click handlers. For each bind, the readings view gets a touch listener
 * and a mode-0 click listener that share two new FloatRef holders, so the click handler knows
 * where the press landed. htmlToSpanned is a static helper that does the HTML conversion with
 * asset images.
 */
package app.daycard;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.DayCardBinding;

import links.AdapterLinkHandler;

import movement.SelectableLinkMovementMethod;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;

import ru.veltavan.ukazaniyaplus.R;

/**
 * Binds DayCardModel items into item_day_card cards. A tap on the card, its content or its button
 * goes to one shared listener. A tap on the readings outside a link goes to onCardClick too; a tap
 * on a reading link goes to onLinkClick with the reading reference when links open in the app.
 */
public final class DayCardAdapter extends RecyclerView.Adapter {
    /**
     * Kept as given, not copied; bind reads it by position and getItemCount by size.
     */
    public final java.util.ArrayList items;
    public final Function1 onLinkClick;
    /**
     * Called by the mode-0 click listener with the card's model when a readings tap lands outside
     * every link.
     */
    public final Function1 onCardClick;
    /**
     * true gives the readings a SelectableLinkMovementMethod that reports links to an
     * AdapterLinkHandler for this adapter; false gives the plain LinkMovementMethod.
     */
    public final boolean supportsTextSelection;

    public DayCardAdapter(java.util.ArrayList items, boolean supportsTextSelection,
        Function1 onLinkClick, Function1 onCardClick) {
        this.items = items;
        this.supportsTextSelection = supportsTextSelection;
        this.onLinkClick = onLinkClick;
        this.onCardClick = onCardClick;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DayCardViewHolder holder = (DayCardViewHolder) viewHolder;
        DayCardModel model = (DayCardModel) items.get(position);
        Context context = holder.itemView.getContext();
        // Preferences are read again on every bind, so a theme change shows on the next rebind.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(...)");
        DayCardBinding binding = holder.binding;
        // The returned flag picks the night or day colours below.
        boolean nightMode = app.theme.ThemeHelper.applySettings(prefs);
        // A holiday colours the text with the holiday colour in both themes; other days use light
        // text at night and dark text by day. The card background depends only on the theme.
        int textColorRes = model.holiday ? R.color.colorHolidayText : nightMode ? R.color.colorLightText : R.color.colorDarkText;
        int cardColorRes = nightMode ? R.color.cardBackgroundColorNight : R.color.cardBackgroundColorDay;
        TextView textDate = binding.tvDate;
        TextView textDayOfWeek = binding.tvDayOfWeek;
        TextView textSaints = binding.tvSaints;
        TextView textReading = binding.tvGospelReadings;
        binding.cardView.setCardBackgroundColor(context.getColor(cardColorRes));
        textDate.setTextColor(context.getColor(textColorRes));
        textDayOfWeek.setTextColor(context.getColor(textColorRes));
        textSaints.setTextColor(context.getColor(textColorRes));
        textDate.setText(model.dateText);
        textDayOfWeek.setText(model.dayOfWeek);
        // Each HTML field is converted with its own view's text size, so inline images are scaled
        // to the width of that view's text.
        textSaints.setText(htmlToSpanned(context, model.saintsHtml, textSaints.getTextSize()));
        textReading.setText(htmlToSpanned(context, model.readingsHtml, textReading.getTextSize()));
        if (supportsTextSelection) {
            SelectableLinkMovementMethod selectionMovement = new SelectableLinkMovementMethod();
            selectionMovement.listener = new AdapterLinkHandler(this);
            textReading.setMovementMethod(selectionMovement);
        } else {
            textReading.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
        }
        // One listener, built with mode 6, this adapter and the model, is shared by the button,
        // the card and its content area, so all three act alike.
        app.subscription.ui.ActionClickListener cardClick = new app.subscription.ui.ActionClickListener(6, this, model);
        binding.btnToIndications.setOnClickListener(cardClick);
        binding.cardView.setOnClickListener(cardClick);
        binding.llCardContent.setOnClickListener(cardClick);
        // New holders on each bind keep a recycled view from sharing touch coordinates with the
        // item it showed before.
        FloatRef touchX = new FloatRef();
        FloatRef touchY = new FloatRef();
        textReading.setOnTouchListener(new TouchPositionListener(touchX, touchY));
        // Mode 0 reads owner, target, the two holders and the model in this order.
        textReading.setOnClickListener(new ActionClickListener(this, binding, touchX, touchY, model, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_card, parent, false);
        // missingId always names the view being looked up, so when a lookup fails the exception
        // names that view; for example a layout without tvDate reports tvDate.
        int missingId = R.id.btnToIndications;
        Button btnToIndications = (Button) view.findViewById(R.id.btnToIndications);
        if (btnToIndications != null) {
            // The inflated root must be a CardView; it fills both the root and the cardView slots
            // of the binding.
            CardView root = (CardView) view;
            missingId = R.id.llCardContent;
            LinearLayout llCardContent = (LinearLayout) view.findViewById(R.id.llCardContent);
            if (llCardContent != null) {
                missingId = R.id.llMainScreen;
                // llMainScreen is only checked for presence.
                if ((LinearLayout) view.findViewById(R.id.llMainScreen) != null) {
                    missingId = R.id.tvDate;
                    TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                    if (tvDate != null) {
                        missingId = R.id.tvDayOfWeek;
                        TextView tvDayOfWeek = (TextView) view.findViewById(R.id.tvDayOfWeek);
                        if (tvDayOfWeek != null) {
                            missingId = R.id.tvGospelReadings;
                            TextView tvGospelReadings = (TextView) view.findViewById(R.id.tvGospelReadings);
                            if (tvGospelReadings != null) {
                                missingId = R.id.tvSaints;
                                TextView tvSaints = (TextView) view.findViewById(R.id.tvSaints);
                                if (tvSaints != null) {
                                    DayCardBinding binding = new DayCardBinding(root, btnToIndications, root,
                                        llCardContent, tvDate, tvDayOfWeek, tvGospelReadings, tvSaints);
                                    return new DayCardViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Wraps the HTML in html and body tags and converts it with image loading from assets. From
     * API 24 the legacy mode is selected. The null tag handler means unknown tags get no custom
     * handling.
     */
    public static android.text.Spanned htmlToSpanned(Context context, String html, float textSize) {
        // Mode 0 uses the context to open assets and scales each image so its width equals
        // textSize.
        DrawableImageGetter imageGetter = new DrawableImageGetter(context, textSize, 0);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            android.text.Spanned spanned = android.text.Html.fromHtml("<html><body>" + html + "</body></html>", android.text.Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
            // checkNotNull throws NullPointerException if fromHtml returns null, so callers always
            // get a non-null Spanned.
            Intrinsics.checkNotNull(spanned);
            return spanned;
        } else {
            // Below API 24 the overload without a mode flag is used.
            android.text.Spanned spanned = android.text.Html.fromHtml("<html><body>" + html + "</body></html>", imageGetter, null);
            Intrinsics.checkNotNull(spanned);
            return spanned;
        }
    }
}
