package app.schedule;

import android.text.StaticLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TimeLayouts {
    public final String time;
    public final StaticLayout firstLayout;
    public final StaticLayout secondLayout;

    /**
     * Only time must be non-null; either layout may be null.
     */
    public TimeLayouts(String time, StaticLayout firstLayout, StaticLayout secondLayout) {
        Intrinsics.checkNotNullParameter(time, "time");
        this.time = time;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }
}
