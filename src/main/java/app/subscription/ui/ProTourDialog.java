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

/**
 * Feature tour for Pro. It lists one row per feature above the done button and records that the
 * tour was shown.
 */
public final class ProTourDialog extends SubscriptionPlanDialog {
    public ProTourBinding binding;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed view hierarchy is not retained. Later binding
        // access fails its null checks.
        binding = null;
    }

    /** Marks the feature tour as shown and lists its steps above the done button. */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The flag is written as soon as the view exists, so the tour counts as shown even if the
        // user opens no step.
        SharedPreferences.Editor editor = this.getProState().prefs.edit();
        editor.putBoolean("pro_tour_shown", true);
        editor.apply();
        // List order is display order. The last entry has no action, so its row shows no open
        // label and ignores taps.
        Iterable tourList = CollectionsKt.listOf(
            new ProTourState(R.drawable.ic_event_note_24px, R.string.pro_tour_schedule_title, R.string.pro_tour_schedule_hint, new ProTourAction(this, 0)),
            new ProTourState(R.drawable.ic_print_24px, R.string.pro_tour_print_title, R.string.pro_tour_print_hint, new ProTourAction(this, 1)),
            new ProTourState(R.drawable.ic_search_white_24px, R.string.pro_tour_search_title, R.string.pro_tour_search_hint, new ProTourAction(this, 2)),
            new ProTourState(R.drawable.ic_menu_book_24px, R.string.pro_tour_interpretations_title, R.string.pro_tour_interpretations_hint, null));
        ProTourBinding tourDialogBinding = this.binding;
        Intrinsics.checkNotNull(tourDialogBinding);
        LinearLayout linearLayout = (LinearLayout) tourDialogBinding.tourList;
        ProTourBinding tourDialogBinding2 = this.binding;
        Intrinsics.checkNotNull(tourDialogBinding2);
        // Rows are inserted at this position so they appear above the done button. With the button
        // at index 1, the four rows take indices 1 to 4 and the button ends at 5.
        int indexOfChild = linearLayout.indexOfChild((Button) tourDialogBinding2.doneButton);
        int i2 = 0;
        for (Object obj : tourList) {
            int i3 = i2 + 1;
            // i2 only becomes negative after int overflow, which is the indexed-iteration guard.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            ProTourState proTourState = (ProTourState) obj;
            // The fragment creates its inflater once and caches it for the remaining rows.
            LayoutInflater layoutInflater = getLayoutInflater();
            View inflate = layoutInflater.inflate(R.layout.item_pro_tour, linearLayout, false);
            // i7 tracks the id currently being looked up, so a null result reports that id in the
            // exception.
            int i7 = R.id.tourHint;
            TextView textView = (TextView) inflate.findViewById(R.id.tourHint);
            if (textView != null) {
                i7 = R.id.tourIcon;
                ImageView imageView = (ImageView) inflate.findViewById(R.id.tourIcon);
                if (imageView != null) {
                    i7 = R.id.tourOpen;
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tourOpen);
                    if (textView2 != null) {
                        i7 = R.id.tourTitle;
                        TextView textView3 = (TextView) inflate.findViewById(R.id.tourTitle);
                        if (textView3 != null) {
                            LinearLayout linearLayout2 = (LinearLayout) inflate;
                            imageView.setImageResource(proTourState.iconRes);
                            textView3.setText(proTourState.titleRes);
                            textView.setText(proTourState.descriptionRes);
                            Function0 function0 = proTourState.onOpen;
                            // 0 is VISIBLE and 8 is GONE: the open label appears only on rows that
                            // have an action.
                            textView2.setVisibility(function0 != null ? 0 : 8);
                            if (function0 != null) {
                                linearLayout2.setOnClickListener(new ActionClickListener(0, function0, this));
                            }
                            // Each row goes one slot further down, keeping list order ahead of the
                            // done button.
                            linearLayout.addView(linearLayout2, i2 + indexOfChild);
                            i2 = i3;
                            continue;
                        }
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i7)));
        }
        ProTourBinding tourDialogBinding3 = this.binding;
        Intrinsics.checkNotNull(tourDialogBinding3);
        ((Button) tourDialogBinding3.doneButton).setOnClickListener(new ModeClickListener(4, this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.dialog_pro_tour, viewGroup, false);
        // iR names the view being looked up, so a missing one is reported by its resource name.
        int iR = R.id.btnTourDone;
        Button button = (Button) inflate.findViewById(R.id.btnTourDone);
        if (button != null) {
            iR = R.id.tourList;
            LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.tourList);
            if (linearLayout != null) {
                iR = R.id.tvTourTitle;
                // The title is required to exist but is not kept in the binding.
                if (((TextView) inflate.findViewById(R.id.tvTourTitle)) != null) {
                    FrameLayout frameLayout = (FrameLayout) inflate;
                    ProTourBinding tourDialogBinding = new ProTourBinding(frameLayout, button, linearLayout);
                    this.binding = tourDialogBinding;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                    return frameLayout;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(iR)));
    }
}
