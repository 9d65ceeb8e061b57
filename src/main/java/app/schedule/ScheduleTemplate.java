/*
 * Holds a name and a list of TemplateRule objects, with equality, hashing and text all built from
 * both fields.
 */
package app.schedule;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleTemplate {
    public final String name;
    public final List<TemplateRule> rules;

    public ScheduleTemplate(String name, List<TemplateRule> rules) {
        this.name = name;
        this.rules = rules;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ScheduleTemplate)) {
            return false;
        }
        ScheduleTemplate other = (ScheduleTemplate) object;
        // Intrinsics.areEqual accepts nulls, but hashCode calls name.hashCode() and
        // rules.hashCode() directly, so hashing needs both fields non-null.
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.rules, other.rules);
    }

    @Override
    public final int hashCode() {
        int nameHash = this.name.hashCode();
        // The result is 31 * nameHash + rulesHash. For example, nameHash 2 and rulesHash 5 give
        // 67.
        return this.rules.hashCode() + nameHash * 31;
    }

    @Override
    public final String toString() {
        return "ScheduleTemplate(name=" + this.name + ", rules=" + this.rules + ")";
    }
}
