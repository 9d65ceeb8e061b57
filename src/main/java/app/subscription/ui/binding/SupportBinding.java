/*
 * Gives typed access to the support dialog: later, never and pro actions, a recipient line and two
 * bank cards. inflate creates dialog_support and passes the root to bind. bind finds the plain
 * views by id and hands each card's subview to BankCardBinding.bind, so the card's own fields come
 * from a nested binding.
 */
package app.subscription.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.veltavan.ukazaniyaplus.R;

/** Views of dialog_support. */
public final class SupportBinding {
    public final FrameLayout root;
    public final Button btnLater;
    public final TextView btnNever;
    public final TextView btnPro;
    public final BankCardBinding cardSber;
    public final BankCardBinding cardTbank;
    public final TextView tvRecipient;

    public SupportBinding(FrameLayout root, Button btnLater, TextView btnNever, TextView btnPro, BankCardBinding cardSber, BankCardBinding cardTbank, TextView tvRecipient) {
        this.root = root;
        this.btnLater = btnLater;
        this.btnNever = btnNever;
        this.btnPro = btnPro;
        this.cardSber = cardSber;
        this.cardTbank = cardTbank;
        this.tvRecipient = tvRecipient;
    }

    public FrameLayout getRoot() {
        return root;
    }

    /**
     * The two cards are separate BankCardBinding instances, bound from the cardSber and cardTbank
     * subviews. btnNever and btnPro are cast only to TextView, while btnLater is a Button.
     */
    public static SupportBinding bind(View view) {
        return new SupportBinding((FrameLayout) view,
                (Button) view.findViewById(R.id.btnLater),
                (TextView) view.findViewById(R.id.btnNever),
                (TextView) view.findViewById(R.id.btnPro),
                BankCardBinding.bind(view.findViewById(R.id.cardSber)),
                BankCardBinding.bind(view.findViewById(R.id.cardTbank)),
                (TextView) view.findViewById(R.id.tvRecipient));
    }

    /**
     * The root of dialog_support must be a FrameLayout for bind's cast.
     */
    public static SupportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return bind(inflater.inflate(R.layout.dialog_support, parent, attach));
    }
}
