package app.subscription.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rows.SocialRowBinding;
import ru.veltavan.ukazaniyaplus.R;

import java.util.List;

/**
 * Shows two bank cards and a recipient line, with three buttons wired through
 * SupportDialogClickListener.
 */
public final class SupportDialog extends SubscriptionPlanDialog {

    public SocialRowBinding binding;

    @Override
    public final void A() {
        super.A();
        // binding is null from here on, so nothing may use it after A.
        binding = null;
    }

    @Override
    public final void H(@NonNull View view, @Nullable Bundle savedInstanceState) {
        u6.g_2.e(view, "view");
        // Let the user cancel the dialog
        this.l0 = true;
        // Cancelling is allowed here. onCancel then records opCount0126 the same way the action-1
        // button does.
        Dialog dialog = q0;
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        bindBankCard((s2.i_2) binding.cardSber, R.string.support_bank_sber, "1111222233334444", R.drawable.bg_bank_sber);
        bindBankCard((s2.i_2) binding.cardTbank, R.string.support_bank_tbank, "5555666677778888", R.drawable.bg_bank_tbank);
        ((TextView) binding.tvRecipient).setText(R.string.support_recipient);

        ((TextView) binding.btnPro).setOnClickListener(new SupportDialogClickListener(this, 0));
        ((Button) binding.btnLater).setOnClickListener(new SupportDialogClickListener(this, 1));
        ((TextView) binding.btnNever).setOnClickListener(new SupportDialogClickListener(this, 2));
    }

    public final void bindBankCard(s2.i_2 card, int titleRes, String cardNumber, int bgRes) {
        ((TextView) card.c).setText(titleRes);
        // The displayed number is the groups from b7.f_2.S joined by spaces. The click listener
        // below gets the raw, ungrouped string.
        List groups = b7.f_2.S(cardNumber);
        String str = h6.i_2.T(groups, " ", null, 62);
        ((TextView) card.d).setText(str);
        ((View) card.b).setBackgroundResource(bgRes);
        View root = (LinearLayout) card.a;
        String string = n(titleRes);
        // The content description is the bank title only, not the number.
        root.setContentDescription(string);
        root.setOnClickListener(new ActionClickListener(3, this, cardNumber));
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        u6.g_2.e(dialog, "dialog");
        // This is the same value 3 that actions 0 and 1 store, so a cancel, including a touch
        // outside, counts like those buttons.
        SharedPreferences.Editor editor = getProState().prefs.edit();
        editor.putInt("opCount0126", 3);
        editor.apply();
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        u6.g_2.e(inflater, "inflater");
        View inflated = inflater.inflate(R.layout.dialog_support, container, false);

        // id always holds the view being checked, so the exception names the first one missing.
        int id = R.id.btnLater;
        Button btnLater = (Button) com.bumptech.glide.c_2.w(inflated, R.id.btnLater);
        if (btnLater != null) {
            id = R.id.btnNever;
            TextView btnNever = (TextView) com.bumptech.glide.c_2.w(inflated, R.id.btnNever);
            if (btnNever != null) {
                id = R.id.btnPro;
                TextView btnPro = (TextView) com.bumptech.glide.c_2.w(inflated, R.id.btnPro);
                if (btnPro != null) {
                    id = R.id.cardSber;
                    View cardSberView = com.bumptech.glide.c_2.w(inflated, R.id.cardSber);
                    if (cardSberView != null) {
                        s2.i_2 cardSber = s2.i_2.f(cardSberView);
                        id = R.id.cardTbank;
                        View cardTbankView = com.bumptech.glide.c_2.w(inflated, R.id.cardTbank);
                        if (cardTbankView != null) {
                            s2.i_2 cardTbank = s2.i_2.f(cardTbankView);
                            id = R.id.tvRecipient;
                            TextView tvRecipient = (TextView) com.bumptech.glide.c_2.w(inflated, R.id.tvRecipient);
                            if (tvRecipient != null) {
                                FrameLayout root = (FrameLayout) inflated;
                                this.binding = new SocialRowBinding(root, btnLater, btnNever, btnPro, cardSber, cardTbank, tvRecipient, 5);
                                u6.g_2.d(root, "getRoot(...)");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        String resName = inflated.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }
}
