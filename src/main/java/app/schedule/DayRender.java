/*
 * Carries what is drawn for one day: the day number, weekday, old-style date, a bold flag, the
 * saints text and a list of services.
 */
package app.schedule;

import android.text.SpannableStringBuilder;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DayRender {
    public final int dayOfMonth;
    public final String weekday;
    public final String oldStyleDate;
    public final boolean bold;
    /**
     * Declared as CharSequence but filled from a SpannableStringBuilder, so any spans the builder
     * carries reach readers of this field.
     */
    public final CharSequence saints;
    public final List services;

    /**
     * Only oldStyleDate is checked; weekday, saints and services may be null. Fields never change
     * after this.
     */
    public DayRender(int dayOfMonth, String weekday, String oldStyleDate, boolean bold, SpannableStringBuilder saints, List services) {
        Intrinsics.checkNotNullParameter(oldStyleDate, "oldStyleDate");
        this.dayOfMonth = dayOfMonth;
        this.weekday = weekday;
        this.oldStyleDate = oldStyleDate;
        this.bold = bold;
        this.saints = saints;
        this.services = services;
    }
}
