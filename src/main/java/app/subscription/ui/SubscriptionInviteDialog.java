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
        // id tracks the ID being looked up, so the exception names the first view the layout lacks.
        int id = R.id.btnBuy;
        Button btnBuy = (Button) view.findViewById(R.id.btnBuy);
        if (btnBuy != null) {
            id = R.id.btnClose;
            Button btnClose = (Button) view.findViewById(R.id.btnClose);
            if (btnClose != null) {
                id = R.id.btnHaveKey;
                Button btnHaveKey = (Button) view.findViewById(R.id.btnHaveKey);
                if (btnHaveKey != null) {
                    id = R.id.tvMessage;
                    TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                    if (tvMessage != null) {
                        id = R.id.tvTitle;
                        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        if (tvTitle != null) {
                            // The layout root must be a FrameLayout; the cast fails otherwise.
                            FrameLayout frameLayout = (FrameLayout) view;
                            binding = new SubscriptionInviteBinding(frameLayout, btnBuy, btnClose, btnHaveKey, tvMessage, tvTitle);
                            Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                            return frameLayout;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        /* Заголовок и текст сообщения; результат передаётся кнопке покупки. */
        boolean renewal = bindRenewalStatus(
                binding.tvTitle,
                binding.tvMessage,
                binding.btnBuy
        );

        // renewal is computed once and shared by bindPlanButtons and the buy listener, so both
        // act on the same value. Have-key uses InviteButtonListener action 0 and close uses action
        // 1.
        bindPlanButtons(view, binding.btnBuy, renewal, savedInstanceState);

        binding.btnBuy.setOnClickListener(
                new BuyClickListener(this, renewal, 1));
        binding.btnHaveKey.setOnClickListener(
                new InviteButtonListener(this, 0));
        binding.btnClose.setOnClickListener(
                new InviteButtonListener(this, 1));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView(); onViewCreated() dereferences binding and must not run after this.
        binding = null;
    }
}
