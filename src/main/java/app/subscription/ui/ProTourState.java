package app.subscription.ui;

import kotlin.jvm.functions.Function0;

/** One row of the PRO tour: icon, title, hint and the action that opens the feature (or null). */
public final class ProTourState {
    public final int iconRes;
    public final int titleRes;
    public final int descriptionRes;
    public final Function0 onOpen;

    public ProTourState(int iconRes, int titleRes, int descriptionRes, Function0 onOpen) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.onOpen = onOpen;
    }
}
