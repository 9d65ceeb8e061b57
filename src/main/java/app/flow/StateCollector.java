/*
 * A suspend lambda that, when started, takes the dialog held in receiver, reads its view model's
 * state flow and passes every emitted state to a SuspendTask of kind 1 through collectLatest. The
 * label field tracks where the state machine is: 0 starts collection, and 1 is the resumption
 * after collection returns. create copies receiver and kind into a fresh instance, so each invoke
 * runs a new state machine instead of reusing this one.
 */
package app.flow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowKt;

import androidx.lifecycle.SuspendTask;

import app.subscription.ui.ActivateProDialog;
import app.subscription.ui.ActivationViewModel;

/**
 * Kind 1: collects the activation state of an ActivateProDialog's view model and renders each
 * state (androidx.lifecycle.SuspendTask kind 1); a newer state cancels the rendering of the older one.
 */
public final class StateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Must be an ActivateProDialog; the cast in invokeSuspend throws ClassCastException for
     * anything else.
     */
    public final Object receiver;
    public final int kind;
    /**
     * Position in the state machine: 0 before the first run, 1 after suspending inside
     * collectLatest; any other value is rejected by the default branch.
     */
    public int label;

    public StateCollector(Object receiver, Continuation continuation, int kind) {
        super(2, continuation);
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new StateCollector(receiver, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StateCollector) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so that, if collectLatest suspends, the resumption enters
                // case 1 instead of starting a second collection.
                label = 1;
                ActivateProDialog dialog = (ActivateProDialog) receiver;
                ActivationViewModel viewModel = (ActivationViewModel) dialog.viewModel.getValue();
                // collectLatest returns only once the flow ends or fails; while it runs, the call
                // reports COROUTINE_SUSPENDED and this method passes that up to its caller.
                if (FlowKt.collectLatest(viewModel.state, new SuspendTask(dialog, null, 1), this) == suspended) {
                    return suspended;
                }
                break;
            case 1:
                // Resumed after collection returned; a failure carried in result is rethrown here.
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
