/*
 * No-argument callback that deletes one entry from a list stored in the activity's settings. It
 * reads the current list, copies every element except the one at removedIndex into a new
 * ArrayList, and saves that copy back. Mode 0 works on service types through getServiceTypes and
 * saveServiceTypes. Any other mode works on templates through getTemplates and saveTemplates.
 */
package app.schedule;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ru.veltavan.ukazaniyaplus.schedule.ScheduleSettingsActivity;

/**
 * Saves a new list without the element at removedIndex, e.g. [A, B, C] with removedIndex 1 saves
 * [A, C].
 */
public final class RemoveRuleAction
extends Lambda
implements Function0 {
    // 0: service types, otherwise: templates
    public final int mode;
    public final ScheduleSettingsActivity activity;
    public final int removedIndex;

    public RemoveRuleAction(ScheduleSettingsActivity scheduleSettingsActivity, int removedIndex, int mode) {
        super(0);
        this.mode = mode;
        this.activity = scheduleSettingsActivity;
        this.removedIndex = removedIndex;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                ScheduleSettings settings = this.activity.settings;
                // The list is read at invoke time, so removedIndex counts positions in the stored
                // order at that moment, not at construction.
                Iterable serviceTypes = settings.getServiceTypes();
                ArrayList kept = new ArrayList();
                int index = 0;
                for (Object serviceType : serviceTypes) {
                    int next = index + 1;
                    // index becomes negative only when the count passes Integer.MAX_VALUE and
                    // wraps. throwIndexOverflow then throws, so throw null is never reached.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // A removedIndex outside 0..size-1 matches no element, so the list is saved unchanged.
                    if (index != this.removedIndex) {
                        kept.add(serviceType);
                    }
                    index = next;
                }
                // One save replaces the whole stored list. For example, removedIndex 0 on [A, B]
                // stores [B].
                settings.saveServiceTypes(kept);
                return Unit.INSTANCE;
            }
            default: {
                ScheduleSettings settings = this.activity.settings;
                Iterable templates = settings.getTemplates();
                ArrayList kept = new ArrayList();
                int index = 0;
                for (Object template : templates) {
                    int next = index + 1;
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    // Same filtering as the service-type branch, counting positions of the stored
                    // template list.
                    if (index != this.removedIndex) {
                        kept.add(template);
                    }
                    index = next;
                }
                settings.saveTemplates(kept);
                return Unit.INSTANCE;
            }
        }
    }
}
