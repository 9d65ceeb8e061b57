/*
 * Builds the Pro feature tour dialog. onCreateView inflates the layout and keeps a binding to the
 * done button and the row container. onViewCreated records in the Pro preferences that the tour
 * was shown, then inflates one row per tour step and inserts each just before the done button, in
 * list order. Only steps with an action get a click listener and a visible open label; the first
 * three delegate to ProTourAction with indices 0 to 2, and the fourth is display only.
 * onDestroyView drops the binding.
 */
package app.subscription.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.subscription.ui.binding.ProTourBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import listeners.ModeClickListener;
import ru.veltavan.ukazaniyaplus.R;

public final class ProTourDialog extends SubscriptionPlanDialog {
    /**
     * Set by onCreateView and cleared in onDestroyView. onViewCreated depends on onCreateView
     * having set it first.
     */
    public ProTourBinding binding;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing it releases the destroyed view hierarchy, and any later checkNotNull on the
        // binding throws.
        binding = null;
    }

    /** Marks the feature tour as shown and lists its steps above the done button. */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The flag is written with apply on every view creation, including when the dialog is
        // recreated.
        SharedPreferences.Editor editor = this.getProState().prefs.edit();
        editor.putBoolean("pro_tour_shown", true);
        editor.apply();
        // List order is display order. The last step's null action hides its open label and leaves
        // its row unclickable.
        Iterable tourList = CollectionsKt.listOf(
            new ProTourState(R.drawable.ic_event_note_24px, R.string.pro_tour_schedule_title, R.string.pro_tour_schedule_hint, new ProTourAction(this, 0)),
            new ProTourState(R.drawable.ic_print_24px, R.string.pro_tour_print_title, R.string.pro_tour_print_hint, new ProTourAction(this, 1)),
            new ProTourState(R.drawable.ic_search_white_24px, R.string.pro_tour_search_title, R.string.pro_tour_search_hint, new ProTourAction(this, 2)),
            new ProTourState(R.drawable.ic_menu_book_24px, R.string.pro_tour_interpretations_title, R.string.pro_tour_interpretations_hint, null));
        ProTourBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        LinearLayout listLayout = binding.tourList;
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        // Taken once, before any insertion. Row n goes to position indexOfChild + n, so rows stay
        // in order and the done button ends up after them. For example, with the button at child
        // 1, rows land at 1, 2, 3 and 4, and the button moves to 5.
        int indexOfChild = listLayout.indexOfChild(binding.doneButton);
        int index = 0;
        for (Object item : tourList) {
            int nextIndex = index + 1;
            // index only becomes negative after int overflow, which is the indexed-iteration guard.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ProTourState proTourState = (ProTourState) item;
            // The fragment creates its inflater once and caches it for the remaining rows.
            View inflated = getLayoutInflater().inflate(R.layout.item_pro_tour, listLayout, false);
            // id tracks the id currently being looked up, so a null result reports that id in the
            // exception.
            int id = R.id.tourHint;
            TextView hintView = (TextView) inflated.findViewById(R.id.tourHint);
            if (hintView != null) {
                id = R.id.tourIcon;
                ImageView iconView = (ImageView) inflated.findViewById(R.id.tourIcon);
                if (iconView != null) {
                    id = R.id.tourOpen;
                    TextView openView = (TextView) inflated.findViewById(R.id.tourOpen);
                    if (openView != null) {
                        id = R.id.tourTitle;
                        TextView titleView = (TextView) inflated.findViewById(R.id.tourTitle);
                        if (titleView != null) {
                            // The item layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            LinearLayout row = (LinearLayout) inflated;
                            iconView.setImageResource(proTourState.iconRes);
                            titleView.setText(proTourState.titleRes);
                            hintView.setText(proTourState.descriptionRes);
                            Function0 onOpen = proTourState.onOpen;
                            // The open label appears only on rows that have an action.
                            openView.setVisibility(onOpen != null ? View.VISIBLE : View.GONE);
                            if (onOpen != null) {
                                // ActionClickListener in mode 0 gets the step's action and this
                                // dialog.
                                row.setOnClickListener(new ActionClickListener(0, onOpen, this));
                            }
                            listLayout.addView(row, index + indexOfChild);
                            index = nextIndex;
                            continue;
                        }
                    }
                }
            }
            // Reached only when one of the four row views is missing. id then names the first one
            // that was not found.
            throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
        }
        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        binding.doneButton.setOnClickListener(new ModeClickListener(4, this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment attaches the returned view itself.
        View inflated = layoutInflater.inflate(R.layout.dialog_pro_tour, viewGroup, false);
        // id names the view being looked up, so a missing one is reported by its resource name.
        int id = R.id.btnTourDone;
        Button doneButton = (Button) inflated.findViewById(R.id.btnTourDone);
        if (doneButton != null) {
            id = R.id.tourList;
            LinearLayout tourList = (LinearLayout) inflated.findViewById(R.id.tourList);
            if (tourList != null) {
                id = R.id.tvTourTitle;
                // The title view is only checked for presence and is not kept in the binding.
                if (((TextView) inflated.findViewById(R.id.tvTourTitle)) != null) {
                    FrameLayout frameLayout = (FrameLayout) inflated;
                    this.binding = new ProTourBinding(frameLayout, doneButton, tourList);
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                    return frameLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }
}
