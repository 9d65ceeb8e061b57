/*
 * One Function1 class serves as four shared accessors, picked by kind: an empty-time check, the
 * time, the service id, and a TemplateRule description.
 */
package app.schedule;

public final class EntryAccessor extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EntryAccessor isEmptyCheck = new EntryAccessor(1, 0);
    public static final EntryAccessor textSelector = new EntryAccessor(1, 1);
    public static final EntryAccessor idSelector = new EntryAccessor(1, 2);
    public static final EntryAccessor entrySelector = new EntryAccessor(1, 3);
    public final int kind;

    public EntryAccessor(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object entry) {
        // Kinds 0 to 2 cast the argument to ScheduledService and any other kind casts it to
        // TemplateRule, so a wrong entry type throws ClassCastException.
        switch (kind) {
            case 0:
                return Boolean.valueOf(((ScheduledService) entry).time.length() == 0);

            case 1:
                return ((ScheduledService) entry).time;

            case 2:
                return ((ScheduledService) entry).serviceId;

            default:
                return ((TemplateRule) entry).describe();
        }
    }
}
