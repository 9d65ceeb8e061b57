/*
 * Continuation for MainActivity.refreshSubscription. When resumed, invokeSuspend stores the
 * resumed value in result, sets the sign bit of label, and calls refreshSubscription again with
 * this object, returning its result.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ru.veltavan.ukazaniyaplus.activities.MainActivity;

public final class MainActivityContinuationZ extends ContinuationImpl {
    public MainActivity savedActivity;

    public final MainActivity activity;

    public Object result;

    public int label;

    public MainActivityContinuationZ(MainActivity mainActivity, ContinuationImpl completion) {
        super(completion);
        this.activity = mainActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.activity.refreshSubscription(this);
    }
}
