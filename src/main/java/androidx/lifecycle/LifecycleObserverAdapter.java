/*
 * Routes each lifecycle event to one of three behaviours picked by kind, and the meaning of target
 * and extra changes with that kind. Kind 0 forwards ON_RESUME to a DefaultLifecycleObserver and
 * then every event to an optional LifecycleEventObserver. Kind 1 waits for ON_START on a
 * LifecycleRegistry. Any other kind, including the 2 set by the one-argument constructor, invokes
 * the reflective callbacks cached for the target's class.
 */
package androidx.lifecycle;

import androidx.savedstate.SavedStateRegistry;

import java.util.HashMap;
import java.util.List;

/**
 * Combines three observer behaviours in one class, chosen by kind: 0, 1, or any other value.
 */
public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    /**
     * target and extra are cast according to this value in onStateChanged, so a mismatched pair
     * throws ClassCastException there.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public LifecycleObserverAdapter(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    public LifecycleObserverAdapter(Object wrapped) {
        this.kind = 2;
        this.target = wrapped;
        // The callback info is looked up once, at construction, for the runtime class of the
        // wrapped object.
        this.extra = ClassesInfoCache.sInstance.getInfo(wrapped.getClass());
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                DefaultLifecycleObserver observer = (DefaultLifecycleObserver) this.target;
                // ON_ANY throws before the wrapped observer is reached, and every other event
                // falls through to it.
                switch (event) {
                    case ON_CREATE:
                    case ON_START:
                    case ON_PAUSE:
                    case ON_STOP:
                    case ON_DESTROY:
                        break;
                    case ON_RESUME:
                        observer.onResume(source);
                        break;
                    case ON_ANY:
                        throw new IllegalArgumentException("ON_ANY must not been send by anybody");
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
                LifecycleEventObserver wrapped = (LifecycleEventObserver) this.extra;
                if (wrapped != null) {
                    wrapped.onStateChanged(source, event);
                }
                return;
            case 1:
                // On ON_START the adapter removes itself from the registry so that later events
                // stop reaching it, then registers OnRecreation to run on the next recreation.
                if (event == Lifecycle.Event.ON_START) {
                    ((LifecycleRegistry) this.target).removeObserver(this);
                    ((SavedStateRegistry) this.extra).runOnNextRecreation(LegacySavedStateHandleController.OnRecreation.class);
                }
                return;
            default:
                ((ClassesInfoCache.CallbackInfo) this.extra).invokeCallbacks(source, event, this.target);
                return;
        }
    }
}
