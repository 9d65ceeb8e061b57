package app.schedule;

import android.text.StaticLayout;

import java.util.ArrayList;

/** A day row of the PDF, laid out: the saints text, the service lines and the heights. */
public final class MeasuredRow {
    public final StaticLayout titleLayout;
    public final ArrayList<TimeLayouts> entries;
    public final float contentHeight;
    public final float height;

    public MeasuredRow(StaticLayout titleLayout, ArrayList<TimeLayouts> entries, float contentHeight, float height) {
        this.titleLayout = titleLayout;
        this.entries = entries;
        this.contentHeight = contentHeight;
        this.height = height;
    }
}
