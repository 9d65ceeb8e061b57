package app.subscription.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.e1_2;
import kotlin.jvm.internal.Intrinsics;
import ru.veltavan.ukazaniyaplus.R;

/**
 * Диалог-приглашение к оформлению подписки.
 */
public final class SubscriptionInviteDialog extends SubscriptionPlanDialog {

    /**
     * The fields are a = buy button, b = close, c = have-key, d = message text and e = title text.
     * Set in z() and cleared in A().
     */
    public e1_2 binding;

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.dialog_subscription_invite, container, false);
        // i tracks the ID being looked up, so the exception names the first view the layout lacks.
        int i = R.id.btnBuy;
        Button btnBuy = (Button) com.bumptech.glide.c_2.w(view, R.id.btnBuy);
        if (btnBuy != null) {
            i = R.id.btnClose;
            Button btnClose = (Button) com.bumptech.glide.c_2.w(view, R.id.btnClose);
            if (btnClose != null) {
                i = R.id.btnHaveKey;
                Button btnHaveKey = (Button) com.bumptech.glide.c_2.w(view, R.id.btnHaveKey);
                if (btnHaveKey != null) {
                    i = R.id.tvMessage;
                    TextView tvMessage = (TextView) com.bumptech.glide.c_2.w(view, R.id.tvMessage);
                    if (tvMessage != null) {
                        i = R.id.tvTitle;
                        TextView tvTitle = (TextView) com.bumptech.glide.c_2.w(view, R.id.tvTitle);
                        if (tvTitle != null) {
                            // The layout root must be a FrameLayout; the cast fails otherwise.
                            FrameLayout frameLayout = (FrameLayout) view;
                            e1_2 inviteBinding = new e1_2(0);
                            inviteBinding.a = btnBuy;
                            inviteBinding.b = btnClose;
                            inviteBinding.c = btnHaveKey;
                            inviteBinding.d = tvMessage;
                            inviteBinding.e = tvTitle;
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
    public final void H(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        /* Заголовок и текст сообщения; результат передаётся кнопке покупки. */
        boolean hasInvite = bindRenewalStatus(
                (TextView) binding.e,
                (TextView) binding.d,
                (Button) binding.a
        );

        // hasInvite is computed once and shared by bindPlanButtons and the buy listener, so both
        // act on the same value. Have-key uses InviteButtonListener action 0 and close uses action
        // 1.
        bindPlanButtons(view, (Button) binding.a, hasInvite, savedInstanceState);

        ((Button) binding.a).setOnClickListener(
                new BuyClickListener(this, hasInvite, 1));
        ((Button) binding.c).setOnClickListener(
                new InviteButtonListener(this, 0));
        ((Button) binding.b).setOnClickListener(
                new InviteButtonListener(this, 1));
    }

    @Override
    public final void A() {
        super.A();
        // Cleared after super.A(); H() dereferences binding and must not run after this.
        binding = null;
    }
}
