/*
 * Bundles a required time string with two prepared StaticLayouts, one for the service text and one
 * for the clergy; neither layout is checked for null.
 */
package app.schedule;

import android.text.StaticLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TimeLayouts {
    public final String time;
    public final StaticLayout serviceLayout;
    public final StaticLayout clergyLayout;

    public TimeLayouts(String time, StaticLayout serviceLayout, StaticLayout clergyLayout) {
        Intrinsics.checkNotNullParameter(time, "time");
        this.time = time;
        this.serviceLayout = serviceLayout;
        this.clergyLayout = clergyLayout;
    }
}
