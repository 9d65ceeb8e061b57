/*
 * Describes one template rule naming a service type and the days it targets: every day, a weekday
 * number, or a minimum rank group, plus a day-before flag. describe turns a rule into a readable
 * Russian label, and equality and hashing cover all five fields.
 */
package app.schedule;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateRule {
    public final Integer weekday;
    public final RankGroup minRank;
    public final String serviceType;
    public final boolean dayBefore;
    public final boolean daily;

    public TemplateRule(Integer weekday, RankGroup minRank, String serviceType, boolean dayBefore, int mask) {
        // Bits of mask choose defaults: 1 drops weekday, 2 drops minRank, 8 forces dayBefore
        // false, and daily is true only while 16 is clear. E.g. mask 16 keeps all given values
        // with daily false, while mask 0 makes the rule daily.
        this((mask & 1) != 0 ? null : weekday, (mask & 2) != 0 ? null : minRank, serviceType, (mask & 8) != 0 ? false : dayBefore, (mask & 16) == 0);
    }

    // Label: every day, the weekday name or the rank group, then the service type
    public final String describe() {
        String label = this.daily ? "Каждый день" : null;
        // daily takes precedence, so a daily rule ignores both weekday and minRank.
        if (label == null) {
            Integer weekday = this.weekday;
            if (weekday != null) {
                int day = weekday.intValue();
                List names = ScheduleSettings.weekdayNames;
                // The weekday is found by its position in weekdayOrder. An unknown number gives
                // an empty label, and the rank group is then not consulted.
                int position = ScheduleSettings.weekdayOrder.indexOf(day);
                label = (String) (position >= 0 && position < names.size() ? names.get(position) : "");
            }
        }
        // The rank label is used only when the rule is neither daily nor tied to a weekday; with
        // no rank either, the label starts empty.
        if (label == null) {
            RankGroup minRank = this.minRank;
            label = minRank != null ? minRank.label : null;
            if (label == null) {
                label = "";
            }
        }
        StringBuilder sb = new StringBuilder(label);
        // E.g. weekday null, minRank POLIELEY, dayBefore true and type X give Полиелейные и выше,
        // накануне — X.
        sb.append(this.dayBefore ? ", накануне" : "");
        sb.append(" — ");
        sb.append(this.serviceType);
        return sb.toString();
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TemplateRule)) {
            return false;
        }
        TemplateRule that = (TemplateRule) other;
        if (!Intrinsics.areEqual(this.weekday, that.weekday)) {
            return false;
        }
        if (this.minRank != that.minRank) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serviceType, that.serviceType)) {
            return false;
        }
        if (this.dayBefore != that.dayBefore) {
            return false;
        }
        if (this.daily != that.daily) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        Integer weekday = this.weekday;
        // A null weekday and a null minRank each contribute 0; booleans use 1231 and 1237 as
        // Boolean.hashCode does.
        int hash = (weekday == null ? 0 : weekday.hashCode()) * 31;
        RankGroup rankGroup = this.minRank;
        return (((((hash + (rankGroup != null ? rankGroup.hashCode() : 0)) * 31) + this.serviceType.hashCode()) * 31 + (this.dayBefore ? 1231 : 1237)) * 31) + (this.daily ? 1231 : 1237);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("TemplateRule(weekday=");
        sb.append(this.weekday);
        sb.append(", minRank=");
        sb.append(this.minRank);
        sb.append(", serviceType=");
        sb.append(this.serviceType);
        sb.append(", dayBefore=");
        sb.append(this.dayBefore);
        sb.append(", daily=");
        sb.append(this.daily);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Main constructor; only serviceType is checked for null, so weekday and minRank may stay
     * null.
     */
    public TemplateRule(Integer weekday, RankGroup minRank, String serviceType, boolean dayBefore, boolean daily) {
        Intrinsics.checkNotNullParameter(serviceType, "serviceType");
        this.weekday = weekday;
        this.minRank = minRank;
        this.serviceType = serviceType;
        this.dayBefore = dayBefore;
        this.daily = daily;
    }
}
