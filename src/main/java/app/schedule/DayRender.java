package app.schedule;

import android.text.SpannableStringBuilder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DayRender {
    public final int index;
    public final String text;
    public final String oldStyleDate;
    public final boolean bold;
    public final CharSequence spanned;
    public final List lines;

    /**
     * Only oldStyleDate is checked; text, spanned and lines may be null. Fields never change after
     * this.
     */
    public DayRender(int index, String text, String oldStyleDate, boolean bold, SpannableStringBuilder spanned, List lines) {
        Intrinsics.checkNotNullParameter(oldStyleDate, "oldStyleDate");
        this.index = index;
        this.text = text;
        this.oldStyleDate = oldStyleDate;
        this.bold = bold;
        this.spanned = spanned;
        this.lines = lines;
    }
}
