/*
 * Bundles the views of the interpretations screen under a CoordinatorLayout root: a WebView with
 * its loading progress bar, plus a download panel with its own progress bar, text and cancel
 * button.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * View binding of layout activity_interpretations, under the name InterpretationsActivity gives it
 * (not the Room DAO app.schedule.ScheduleDao).
 */
public final class ScheduleDao {
    public final CoordinatorLayout root;
    public final Button downloadCancel;
    public final LinearLayout downloadPanel;
    public final ProgressBar downloadProgress;
    public final TextView downloadText;
    public final ProgressBar progress;
    public final WebView webView;

    /**
     * There is no inflate or bind here: the caller finds each view and must pass them in this
     * order, since several arguments share a type.
     */
    public ScheduleDao(CoordinatorLayout root, Button downloadCancel, LinearLayout downloadPanel,
            ProgressBar downloadProgress, TextView downloadText, ProgressBar progress, WebView webView) {
        this.root = root;
        this.downloadCancel = downloadCancel;
        this.downloadPanel = downloadPanel;
        this.downloadProgress = downloadProgress;
        this.downloadText = downloadText;
        this.progress = progress;
        this.webView = webView;
    }

    /**
     * This is the single view that stands for the whole screen.
     */
    public CoordinatorLayout getRoot() {
        return root;
    }
}
