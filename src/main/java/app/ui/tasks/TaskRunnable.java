package app.ui.tasks;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.NoOpClickListener;

import app.subscription.ui.ActivateProDialog;
import app.subscription.ui.FindBar;
import app.subscription.ui.ProTourDialog;
import app.subscription.ui.SupportDialog;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.MainActivity;
import ru.veltavan.ukazaniyaplus.activities.ViewActivity;

/**
 * Runs one posted task picked by kind. The payload must have the type that kind's branch casts to,
 * or a ClassCastException is thrown. Any other kind does nothing.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public TaskRunnable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((TextInputLayout) payload).getEditText().requestLayout();
                return;
            case 4:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) payload;
                // ON_PAUSE is dispatched before ON_STOP, so when both counters are 0 in one run,
                // pause comes first.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            case 12:
                ActivateProDialog activateProDialog = (ActivateProDialog) payload;
                if (activateProDialog.isAdded()) {
                    FragmentManager kotlinFactory = activateProDialog.getParentFragmentManager();
                    activateProDialog.dismiss();
                    // The tour is shown at most once: it is skipped when the pref is set, when the
                    // fragment manager's state is saved, or when a fragment with the tag already
                    // exists.
                    if (activateProDialog.getProState().isProActive() && !activateProDialog.getProState().prefs.getBoolean("pro_tour_shown", false) && !kotlinFactory.isStateSaved() && kotlinFactory.findFragmentByTag("ProTourDialogFragment") == null) {
                        new ProTourDialog().show(kotlinFactory, "ProTourDialogFragment");
                        return;
                    }
                    return;
                }
                return;
            case 13:
                FindBar findBar = (FindBar) payload;
                findBar.searchPage();
                return;
            case 14:
                View view = (View) payload;
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            case 15:
                MainActivity mainActivity = (MainActivity) payload;
                // It is skipped for a finishing or destroyed activity, when the fragment manager's
                // state is saved, or when the tag is already present, so the dialog is never added
                // twice.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed() || mainActivity.getSupportFragmentManager().isStateSaved() || mainActivity.getSupportFragmentManager().findFragmentByTag("SupportDialogFragment") != null) {
                    return;
                }
                new SupportDialog().show(mainActivity.getSupportFragmentManager(), "SupportDialogFragment");
                return;
            case 16:
                ViewActivity viewActivity = (ViewActivity) payload;
                Snackbar messageBar = Snackbar.make(viewActivity.findViewById(R.id.root_layout), "Это общие указания. В отдельных случаях могут быть особенности по уставу. Не забудьте свериться с Типиконом.", Snackbar.LENGTH_INDEFINITE);
                View layout = messageBar.getView();
                messageBar.setAction("OK", new NoOpClickListener());
                messageBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                CoordinatorLayout.LayoutParams anchorParams = null;
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    anchorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                }
                // Pin the bar to the top of the web view
                if (anchorParams != null) {
                    // Clearing the view references leaves anchorId as the only anchor set here.
                    anchorParams.setAnchorId(R.id.webView);
                    anchorParams.anchorGravity = Gravity.TOP;
                    anchorParams.gravity = Gravity.TOP;
                }
                ((TextView) layout.findViewById(R.id.snackbar_text)).setMaxLines(4);
                messageBar.show();
                return;
            case 17:
                // GONE, so the card also gives up its layout space.
                ((CardView) payload).setVisibility(View.GONE);
                return;
        }
    }
}
