/*
 * Handles two interpretations-screen buttons by action code. Action 0 stops an in-progress refresh
 * by cancelling the repository's job and HTTP call. Any other code asks the activity to start the
 * download.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.interpretations.InterpretationsRepository;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;

public final class InterpretationsButtonListener implements View.OnClickListener {
    public final int action;
    public final InterpretationsActivity activity;

    public InterpretationsButtonListener(InterpretationsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                InterpretationsRepository repository = this.activity.repository;

                // Cancels the running refresh job and its HTTP call under the repository lock.
                synchronized (repository) {
                    // Either field may be null when nothing is running, and each is cancelled on
                    // its own, so a pending HTTP call stops even when no job is set.
                    kotlinx.coroutines.Job job = InterpretationsRepository.refreshJob;
                    if (job != null) {
                        // A null cause makes the job use a default cancellation exception.
                        job.cancel((java.util.concurrent.CancellationException) null);

                    }

                    okhttp3.Call call = InterpretationsRepository.httpCall;
                    if (call != null) {
                        call.cancel();

                    }
                }
                break;
            default:
                InterpretationsActivity interpretationsActivity = this.activity;
                Intrinsics.checkNotNullParameter(interpretationsActivity, "this$0");

                // This is the activity's own startDownload, not the repository method that takes a
                // manifest in ScheduleDialogListener.
                interpretationsActivity.startDownload();
                break;
        }
    }
}
