package app.schedule;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equal when name and rules are equal. List equality is order-sensitive, so the same rules in
 * another order differ.
 */
public final class ScheduleTemplate {
    public final String name;
    public final List<TemplateRule> rules;

    public ScheduleTemplate(String string, List<TemplateRule> list) {
        this.name = string;
        this.rules = list;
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
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.rules, other.rules);
    }

    @Override
    public final int hashCode() {
        // Gives 31 * name.hashCode() + rules.hashCode(). Unlike equals, this throws
        // NullPointerException if name or rules is null.
        int n8 = this.name.hashCode();
        return this.rules.hashCode() + n8 * 31;
    }

    @Override
    public final String toString() {
        return "ScheduleTemplate(name=" + this.name + ", rules=" + this.rules + ")";
    }
}
