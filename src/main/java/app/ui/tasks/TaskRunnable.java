package app.ui.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Trace;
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

/*
 * Imports used only by the kinds kept as text below (renamed library internals among them):
import callbacks.IndexedRunnable;
import callbacks.ResultCallback;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import app.ui.NoOpClickListener;

import component.ComponentHelper;
import component.DeferredRunnableHolder;

import config.ConfigHolder;

import drag.DragHelper;

import dropdown.AutoCompleteController;
import dropdown.DropdownPopupHolder;

import emoji.MetadataRepo;
import emoji.TraceLabels;

import fonts.FontRequestResult;

import fragment.BaseFragment;
import fragment.FragmentManager;

import layout.AnchorLayoutParams;

import messages.MessageBar;
import messages.MessageBarLayout;

import recreation.ActivityCallbacks;
import recreation.ImmLeakFixer;

import sheets.SideSheetAnimator;

import typeface.TypefaceLoader;
 */

import com.google.android.material.snackbar.Snackbar;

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
 * or a ClassCastException is thrown. Only kinds 4 and 12-17 run; see the note in run().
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
            /*
             * Kinds 0-3, 5-11 and the default kind are copies of library internals (emoji2 font
             * loading, Material dropdown, text field, time picker, carousel and side sheet,
             * activity, fragment and core ActivityRecreator) whose members are private in the real
             * libraries. Nothing in the app posts them, so they are kept here as text only.
            case 0:
                FontLoaderTask loader = (FontLoaderTask) payload;
                // If the callback is already cleared, no fetch is started and release is not
                // called.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                try {
                    FontRequestResult result = loader.fetchFonts();
                    int statusCode = result.statusCode;
                    if (statusCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Only status 0 builds metadata. Every other status, 2 included, reaches the
                    // exception below and is reported through the error callback.
                    if (statusCode == 0) {
                        MetadataRepo metadataRepo;
                        try {
                            // Every beginSection is matched by exactly one endSection on both
                            // paths. The inner catches end their own section and rethrow, so the
                            // outer catch only has to end the buildTypeface section.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            ConfigHolder holder = loader.config;
                            Context context = loader.context;
                            holder.getClass();
                            FontRequestResult[] fonts = new FontRequestResult[]{result};
                            Trace.beginSection(TraceLabels.label("TypefaceCompat.createFromFontInfo"));
                            Typeface typeface;
                            try {
                                typeface = TypefaceLoader.impl.q(context, fonts, 0);
                            } catch (Throwable th) {
                                Trace.endSection();
                                throw th;
                            }
                            Trace.endSection();
                            MappedByteBuffer mappedByteBuffer = com.bumptech.glide.d_2.u(loader.context, result.uri);
                            // A null buffer or typeface becomes an exception so that it reaches
                            // the error callback.
                            if (mappedByteBuffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadataRepo = new MetadataRepo(typeface, com.bumptech.glide.d_2.x(mappedByteBuffer));
                            } catch (Throwable th) {
                                Trace.endSection();
                                throw th;
                            }
                            Trace.endSection();
                        } catch (Throwable th) {
                            Trace.endSection();
                            throw th;
                        }
                        // Closes the buildTypeface section before the callback runs
                        Trace.endSection();
                        // The callback is read again under the lock because it may have been
                        // cleared while fonts were loading.
                        synchronized (loader.lock) {
                            android.support.v4.media.session.a_2 callback = loader.callback;
                            if (callback != null) {
                                callback.B(metadataRepo);
                            }
                        }
                        loader.release();
                        return;
                    }
                    throw new RuntimeException("fetchFonts result is not OK. (" + statusCode + ")");
                } catch (Throwable error) {
                    synchronized (loader.lock) {
                        android.support.v4.media.session.a_2 callback = loader.callback;
                        if (callback != null) {
                            callback.y(error);
                        }
                    }
                    loader.release();
                    return;
                }
            case 1:
                ((DropdownPopupHolder) payload).setShowing(true);
                return;
            case 2:
                AutoCompleteController autoCompleteController = (AutoCompleteController) payload;
                boolean isPopupShowing = autoCompleteController.textView.isPopupShowing();
                autoCompleteController.setShowing(isPopupShowing);
                // The current popup state is recorded so that later checks compare against it.
                autoCompleteController.wasPopupShowing = isPopupShowing;
                return;
            case 3:
                ((TextInputLayout) payload).m.requestLayout();
                return;
             */
            case 4:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) payload;
                // ON_PAUSE is dispatched before ON_STOP, so when both counters are 0 in one run,
                // pause comes first.
                processLifecycleOwner.dispatchPauseIfNeeded$lifecycle_process_release();
                processLifecycleOwner.dispatchStopIfNeeded$lifecycle_process_release();
                return;
            /*
            case 5:
                DeferredRunnableHolder deferredRunnableHolder = (DeferredRunnableHolder) payload;
                Runnable runnable = deferredRunnableHolder.runnable;
                if (runnable != null) {
                    runnable.run();
                    // Cleared after running, so a repeated post does nothing. If the runnable
                    // throws, it stays set.
                    deferredRunnableHolder.runnable = null;
                    return;
                }
                return;
            case 6:
                ComponentHelper.process((ComponentHelper) payload);
                return;
            case 7:
                ((com.google.android.material.timepicker.e_2) payload).m();
                return;
            case 8:
                BaseFragment baseFragment = (BaseFragment) payload;
                baseFragment.host.manager.restore(baseFragment.savedState);
                // The saved state is applied once; clearing it stops a later run from restoring it
                // again.
                baseFragment.savedState = null;
                return;
            case 9:
                ((CarouselLayoutManager) payload).o0();
                return;
            case 10:
                Activity activity = (Activity) payload;
                // A finishing activity is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                Handler handler = ImmLeakFixer.handler;
                Method method = ImmLeakFixer.finishMethod;
                int i2 = Build.VERSION.SDK_INT;
                // From API 28 on, recreate is always used directly.
                if (i2 >= 28) {
                    activity.recreate();
                    return;
                }
                // Reflection path needs the method on API 26-27 and at least one of the fields
                if (!((i2 != 26 && i2 != 27 || method != null) && (ImmLeakFixer.fieldHolder != null || ImmLeakFixer.inputManagerField != null))) {
                    activity.recreate();
                    return;
                }
                // A null in either field, or any reflection failure, falls back to a plain
                // recreate.
                try {
                    Object fieldValue = ImmLeakFixer.contextField.get(activity);
                    if (fieldValue == null) {
                        activity.recreate();
                        return;
                    }
                    Object receiver = ImmLeakFixer.servedViewField.get(activity);
                    if (receiver == null) {
                        activity.recreate();
                        return;
                    }
                    Application application = activity.getApplication();
                    ActivityCallbacks activityCallbacks = new ActivityCallbacks(activity);
                    application.registerActivityLifecycleCallbacks(activityCallbacks);
                    // The callbacks are registered before the reflective call. The index-4 task is
                    // posted in finally, so it runs whether the call returns or throws. A throw
                    // still ends in recreate through the outer catch.
                    handler.post(new IndexedRunnable(3, activityCallbacks, fieldValue));
                    boolean invokeDirectly = i2 == 26 || i2 == 27;
                    try {
                        if (invokeDirectly) {
                            // The argument count, order and boxed false values must match the
                            // reflected method exactly. Any mismatch throws and falls back to
                            // recreate.
                            method.invoke(receiver, fieldValue, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                            return;
                        } else {
                            activity.recreate();
                            return;
                        }
                    } finally {
                        handler.post(new IndexedRunnable(4, application, activityCallbacks));
                    }
                } catch (Throwable ignored) {
                    activity.recreate();
                    return;
                }
            case 11:
                ResultCallback resultCallback = (ResultCallback) payload;
                // A null payload is allowed and does nothing; otherwise the callback receives a
                // null result.
                if (resultCallback != null) {
                    resultCallback.onResult(null);
                }
                return;
             */
            case 12:
                ActivateProDialog activateProDialog = (ActivateProDialog) payload;
                if (activateProDialog.isAdded()) {
                    FragmentManager kotlinFactory = activateProDialog.getParentFragmentManager();
                    activateProDialog.dismiss();
                    // The tour is shown at most once: it is skipped when the pref is set, when L()
                    // is true, or when a fragment with the tag already exists.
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
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 15:
                MainActivity mainActivity = (MainActivity) payload;
                // It is skipped for a finishing or destroyed activity, when L() is true, or when
                // the tag is already present, so the dialog is never added twice.
                if (mainActivity.isFinishing() || mainActivity.isDestroyed() || mainActivity.getSupportFragmentManager().isStateSaved() || mainActivity.getSupportFragmentManager().findFragmentByTag("SupportDialogFragment") != null) {
                    return;
                }
                new SupportDialog().show(mainActivity.getSupportFragmentManager(), "SupportDialogFragment");
                return;
            case 16:
                ViewActivity viewActivity = (ViewActivity) payload;
                Snackbar messageBar = Snackbar.make(viewActivity.findViewById(R.id.root_layout), "Это общие указания. В отдельных случаях могут быть особенности по уставу. Не забудьте свериться с Типиконом.", -2);
                View layout = messageBar.getView();
                messageBar.setAction("OK", new NoOpClickListener());
                messageBar.setAnimationMode(0);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                CoordinatorLayout.LayoutParams anchorParams = null;
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    anchorParams = (CoordinatorLayout.LayoutParams) layoutParams;
                }
                // Pin the bar to the top of the web view
                if (anchorParams != null) {
                    // Clearing the view references leaves anchorId as the only anchor set here. 48
                    // is Gravity.TOP.
                    anchorParams.setAnchorId(R.id.webView);
                    anchorParams.anchorGravity = 48;
                    anchorParams.gravity = 48;
                }
                ((TextView) layout.findViewById(R.id.snackbar_text)).setMaxLines(4);
                messageBar.show();
                return;
            case 17:
                View view2 = (CardView) payload;
                // 8 is View.GONE, so the card also gives up its layout space.
                view2.setVisibility(8);
                return;
            /*
            default:
                SideSheetAnimator sideSheetAnimator = (SideSheetAnimator) payload;
                // running is cleared first. While the drag helper still has movement, settleTo is
                // called again for the same target; otherwise the target state is applied only
                // when h is 2.
                sideSheetAnimator.running = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sideSheetAnimator.sheet;
                DragHelper dragHelper = sideSheetBehavior.i;
                if (dragHelper != null && dragHelper.continueSettling()) {
                    sideSheetAnimator.settleTo(sideSheetAnimator.targetState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.x(sideSheetAnimator.targetState);
                        return;
                    }
                    return;
                }
             */
        }
    }
}
