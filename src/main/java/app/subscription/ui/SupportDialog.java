/*
 * Support dialog that shows two bank cards, with their numbers grouped for reading, and a
 * recipient line. It has three buttons whose clicks go to SupportDialogClickListener. onCreateView
 * builds binding, including a nested BankCardBinding for each card, and onViewCreated fills it.
 * Cancelling the dialog writes opCount0126 = 3 to the preferences from getProState, the same value
 * the "later" button writes.
 */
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.subscription.ui.binding.BankCardBinding;
import app.subscription.ui.binding.SupportBinding;
import ru.veltavan.ukazaniyaplus.R;

import java.util.List;

public final class SupportDialog extends SubscriptionPlanDialog {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public SupportBinding binding;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // binding is null from here on, so nothing may use it after onDestroyView.
        binding = null;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Let the user cancel the dialog
        setCancelable(true);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        bindBankCard(binding.cardSber, R.string.support_bank_sber, "1111222233334444", R.drawable.bg_bank_sber);
        bindBankCard(binding.cardTbank, R.string.support_bank_tbank, "5555666677778888", R.drawable.bg_bank_tbank);
        binding.tvRecipient.setText(R.string.support_recipient);

        binding.btnPro.setOnClickListener(new SupportDialogClickListener(this, 0));
        binding.btnLater.setOnClickListener(new SupportDialogClickListener(this, 1));
        binding.btnNever.setOnClickListener(new SupportDialogClickListener(this, 2));
    }

    /**
     * The displayed number is split into groups of four: "1111222233334444" is shown as "1111 2222
     * 3333 4444". A length that is not a multiple of four leaves a shorter last group. The card
     * title is also used as the content description.
     */
    public final void bindBankCard(BankCardBinding card, int titleRes, String cardNumber, int bgRes) {
        card.cardTitle.setText(titleRes);
        // The displayed number is the groups of four digits joined by spaces. The click listener
        // below gets the raw, ungrouped string.
        List groups = kotlin.text.StringsKt.chunked(cardNumber, 4);
        card.cardNumber.setText(kotlin.collections.CollectionsKt.joinToString(groups, " ", "", "", -1, "...", null));
        card.cardBackground.setBackgroundResource(bgRes);
        View root = card.root;
        root.setContentDescription(getString(titleRes));
        root.setOnClickListener(new ActionClickListener(3, this, cardNumber));
    }

    @Override
    public final void onCancel(@NonNull DialogInterface dialog) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Needed because a cancel does not go through the button listener. apply() writes the
        // value asynchronously.
        SharedPreferences.Editor editor = getProState().prefs.edit();
        editor.putInt("opCount0126", 3);
        editor.apply();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflated = inflater.inflate(R.layout.dialog_support, container, false);

        // id always holds the view currently being looked up, so the exception names the first
        // missing one. The card views are bound through BankCardBinding.bind.
        int id = R.id.btnLater;
        Button btnLater = (Button) inflated.findViewById(R.id.btnLater);
        if (btnLater != null) {
            id = R.id.btnNever;
            TextView btnNever = (TextView) inflated.findViewById(R.id.btnNever);
            if (btnNever != null) {
                id = R.id.btnPro;
                TextView btnPro = (TextView) inflated.findViewById(R.id.btnPro);
                if (btnPro != null) {
                    id = R.id.cardSber;
                    View cardSberView = inflated.findViewById(R.id.cardSber);
                    if (cardSberView != null) {
                        BankCardBinding cardSber = BankCardBinding.bind(cardSberView);
                        id = R.id.cardTbank;
                        View cardTbankView = inflated.findViewById(R.id.cardTbank);
                        if (cardTbankView != null) {
                            BankCardBinding cardTbank = BankCardBinding.bind(cardTbankView);
                            id = R.id.tvRecipient;
                            TextView tvRecipient = (TextView) inflated.findViewById(R.id.tvRecipient);
                            if (tvRecipient != null) {
                                FrameLayout root = (FrameLayout) inflated;
                                this.binding = new SupportBinding(root, btnLater, btnNever, btnPro, cardSber, cardTbank, tvRecipient);
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(id)));
    }
}
