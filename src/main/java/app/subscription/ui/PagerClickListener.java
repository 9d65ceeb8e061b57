package app.subscription.ui;

import android.view.View;

/** Kind 0 goes to the previous match, kind 1 to the next one, any other kind closes the find bar. */
public final class PagerClickListener implements View.OnClickListener {

    public final int kind;
    public final FindBar findBar;

    public PagerClickListener(FindBar findBar, int kind) {
        this.kind = kind;
        this.findBar = findBar;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Passes currentIndex - 1 with no range check here, so the index may be -1 or
                // lower.
                findBar.goToMatch(findBar.getCurrentIndex() - 1);
                return;
            }
            case 1: {
                // Likewise unchecked, so the index may run past the last match.
                findBar.goToMatch(findBar.getCurrentIndex() + 1);
                return;
            }
            default: {
                findBar.clearFind();
                return;
            }
        }
    }
}
