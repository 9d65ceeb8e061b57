package app.ui;

import android.view.View;

import u6.g_2;

import app.interpretations.InterpretationsRepository;

import ru.veltavan.ukazaniyaplus.activities.InterpretationsActivity;

/**
 * Action 0 cancels a running refresh; every other action value starts a download.
 */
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
                InterpretationsActivity interpretationsActivity = this.activity;
                b7.e_2 holder = InterpretationsActivity.headingPattern;

                InterpretationsRepository repository = interpretationsActivity.repository;

                // Cancels the running refresh job and its HTTP call under the repository lock.
                synchronized (repository) {
                    c7.x0_2 job = InterpretationsRepository.refreshJob;
                    // Job and call are checked separately because either may be null; nothing
                    // happens when both are.
                    if (job != null) {
                        job.c(null);

                    }

                    q7.j call = InterpretationsRepository.httpCall;
                    if (call != null) {
                        call.cancel();

                    }
                }
                break;
            default:
                InterpretationsActivity interpretationsActivity2 = this.activity;
                b7.e_2 holder2 = InterpretationsActivity.headingPattern;
                g_2.e(interpretationsActivity2, "this$0");

                // Reached for any action other than 0, not only for 1.
                interpretationsActivity2.startDownload();
                break;
        }
    }
}
