/*
 * One class plays two roles, chosen by kind. The outer instance switches to the IO dispatcher and
 * runs an inner instance of kind 3 there, which calls refresh on the dialog's pro state with true
 * and returns its result unchanged. Back on the caller's context, the outer instance acts only
 * when that result is Boolean TRUE and the dialog's binding is still set. It then dismisses the
 * dialog when PRO is no longer active and otherwise redraws the expiry.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.subscription.ui.SubscriptionStatusCheckKt;
import app.subscription.ui.SubscriptionStatusDialog;

/**
 * Kind 2 (started by the status dialog): re-checks the key on the server (kind 3, on IO) and,
 * when something changed, closes the dialog if PRO is gone or redraws the expiry.
 */
public final class StatusFlowBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object receiver;
    /**
     * 3 marks the inner IO step; any other value makes the outer step that dispatches to IO and
     * then updates the views.
     */
    public final int kind;
    public int label;

    public StatusFlowBlock(Object receiver, Continuation continuation, int kind) {
        super(2, continuation);
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StatusFlowBlock(receiver, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StatusFlowBlock) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        SubscriptionStatusDialog dialog = (SubscriptionStatusDialog) receiver;
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the suspending call so the resumption goes to case 1 and does not
                // issue a second refresh.
                label = 1;
                // Either branch leaves the call's value in result, or it arrives again as result
                // in case 1 after a suspension, so the code after the switch reads it the same way
                // in both paths.
                result = kind == 3
                        ? SubscriptionStatusCheckKt.refresh(dialog.getProState(), true, this)
                        : BuildersKt.withContext(Dispatchers.getIO(), new StatusFlowBlock(dialog, null, 3), this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            case 1:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // The inner step hands refresh's result straight back to withContext and stops here,
        // before any view work, since it runs on IO.
        if (kind == 3) {
            return result;
        }
        // A null binding means the dialog's views are gone, so nothing is drawn;
        // Boolean.TRUE.equals also treats a null or non-boolean result as no change.
        if (Boolean.TRUE.equals(result) && dialog.binding != null) {
            if (!dialog.getProState().isProActive()) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.bindExpiry();
            }
        }
        return Unit.INSTANCE;
    }
}
