/*
 * Holds typed references to the views of the sheet_update update sheet, so callers reach the
 * title, notes, download list and action buttons without repeated lookups. inflate builds the view
 * tree from the layout and hands its root to bind. bind casts that root and looks up each child by
 * id once, then passes them to the constructor. The resulting object never changes after
 * construction.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of sheet_update. */
public final class SheetUpdateBinding {
    public final ScrollView root;
    public final Button btnLater;
    public final Button btnSkip;
    public final LinearLayout llActions;
    public final LinearLayout llDownloads;
    public final TextView tvNotes;
    public final TextView tvTitle;

    public SheetUpdateBinding(ScrollView root, Button btnLater, Button btnSkip, LinearLayout llActions, LinearLayout llDownloads, TextView tvNotes, TextView tvTitle) {
        this.root = root;
        this.btnLater = btnLater;
        this.btnSkip = btnSkip;
        this.llActions = llActions;
        this.llDownloads = llDownloads;
        this.tvNotes = tvNotes;
        this.tvTitle = tvTitle;
    }

    public ScrollView getRoot() {
        return root;
    }

    /**
     * The view must be the layout's root ScrollView, or the cast throws ClassCastException; an id
     * missing from the tree leaves its field null instead of failing here.
     */
    public static SheetUpdateBinding bind(View view) {
        return new SheetUpdateBinding((ScrollView) view,
                (Button) view.findViewById(R.id.btnLater),
                (Button) view.findViewById(R.id.btnSkip),
                (LinearLayout) view.findViewById(R.id.llActions),
                (LinearLayout) view.findViewById(R.id.llDownloads),
                (TextView) view.findViewById(R.id.tvNotes),
                (TextView) view.findViewById(R.id.tvTitle));
    }

    /**
     * parent supplies layout parameters for the root even when attach is false.
     */
    public static SheetUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.sheet_update, parent, attach));
    }
}
