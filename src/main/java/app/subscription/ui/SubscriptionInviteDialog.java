package app.subscription.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.subscription.ui.binding.SubscriptionInviteBinding;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Диалог-приглашение к оформлению подписки.
 */
public final class SubscriptionInviteDialog extends SubscriptionPlanDialog {

    /**
     * Set in onCreateView() and cleared in onDestroyView().
     */
    public SubscriptionInviteBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_subscription_invite, container, false);
        // i tracks the ID being looked up, so the exception names the first view the layout lacks.
        int i = R.id.btnBuy;
        Button btnBuy = (Button) view.findViewById(R.id.btnBuy);
        if (btnBuy != null) {
            i = R.id.btnClose;
            Button btnClose = (Button) view.findViewById(R.id.btnClose);
            if (btnClose != null) {
                i = R.id.btnHaveKey;
                Button btnHaveKey = (Button) view.findViewById(R.id.btnHaveKey);
                if (btnHaveKey != null) {
                    i = R.id.tvMessage;
                    TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                    if (tvMessage != null) {
                        i = R.id.tvTitle;
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        if (tvTitle != null) {
                            // The layout root must be a FrameLayout; the cast fails otherwise.
                            FrameLayout frameLayout = (FrameLayout) view;
                            SubscriptionInviteBinding inviteBinding = new SubscriptionInviteBinding(frameLayout, btnBuy, btnClose, btnHaveKey, tvMessage, tvTitle);
                            binding = inviteBinding;
                            Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                            return frameLayout;
                        }
                    }
                }
            }
        }
        String missingId = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(missingId);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        /* Заголовок и текст сообщения; результат передаётся кнопке покупки. */
        boolean hasInvite = bindRenewalStatus(
                (TextView) binding.tvTitle,
                (TextView) binding.tvMessage,
                (Button) binding.btnBuy
        );

        // hasInvite is computed once and shared by bindPlanButtons and the buy listener, so both
        // act on the same value. Have-key uses InviteButtonListener action 0 and close uses action
        // 1.
        bindPlanButtons(view, (Button) binding.btnBuy, hasInvite, savedInstanceState);

        ((Button) binding.btnBuy).setOnClickListener(
                new BuyClickListener(this, hasInvite, 1));
        ((Button) binding.btnHaveKey).setOnClickListener(
                new InviteButtonListener(this, 0));
        ((Button) binding.btnClose).setOnClickListener(
                new InviteButtonListener(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView(); onViewCreated() dereferences binding and must not run after this.
        binding = null;
    }
}
