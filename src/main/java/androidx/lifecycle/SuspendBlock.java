/*
 * Runs license activation as a resumable two-step body: invoke builds a fresh copy through create
 * and starts its invokeSuspend, which calls activateLicense with itself as continuation. If that
 * call suspends, the marker goes back to the caller and the later resume re-enters invokeSuspend
 * with label 1, ending with Unit.
 */
package androidx.lifecycle;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import app.subscription.ui.ActivationViewModel;

/**
 * The activation coroutine launched by ActivationViewModel.activate (kind 4): runs
 * AppGlobals.activateLicense for the view model and the key.
 */
public final class SuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object receiver;
    public final Object argument;
    public final int kind;
    /**
     * 0 before the activateLicense call, 1 after it; any other value throws.
     */
    public int label;

    public SuspendBlock(Object receiver, Object argument, Continuation continuation, int kind) {
        super(2, continuation);
        this.receiver = receiver;
        this.argument = argument;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // value is ignored; the copy keeps receiver, argument and kind and starts at label 0.
        return new SuspendBlock(receiver, argument, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SuspendBlock) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resume after suspension lands in case 1.
                label = 1;
                if (new AppGlobals().activateLicense((ActivationViewModel) receiver, (String) argument, this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // A failed activateLicense is rethrown here; otherwise the body ends with Unit.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
