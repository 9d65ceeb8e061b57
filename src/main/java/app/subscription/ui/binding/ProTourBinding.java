/*
 * Binds the PRO tour dialog: a done button and a list container. bind resolves both under a
 * FrameLayout root into final fields; inflate loads dialog_pro_tour and binds it.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_pro_tour. */
public final class ProTourBinding {
    public final FrameLayout root;
    /**
     * Bound from R.id.btnTourDone; the field name differs from the view id.
     */
    public final Button doneButton;
    /**
     * Bound from R.id.tourList.
     */
    public final LinearLayout tourList;

    public ProTourBinding(FrameLayout root, Button doneButton, LinearLayout tourList) {
        this.root = root;
        this.doneButton = doneButton;
        this.tourList = tourList;
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static ProTourBinding bind(View view) {
        return new ProTourBinding((FrameLayout) view,
                (Button) view.findViewById(R.id.btnTourDone),
                (LinearLayout) view.findViewById(R.id.tourList));
    }

    public static ProTourBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.dialog_pro_tour, parent, attach));
    }
}
