package app.schedule;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class DayInfo {
    /**
     * Both patterns are built once when the class loads and are shared by all instances.
     */
    public static final Regex saintPattern = new Regex("\u0421\u0435\u0434\u043c\u0438\u0446\u0430 (?:\\d+-\u044f \u043f\u043e (?:\u041f\u044f\u0442\u0438\u0434\u0435\u0441\u044f\u0442\u043d\u0438\u0446\u0435|\u041f\u0430\u0441\u0445\u0435)|\u0441\u043f\u043b\u043e\u0448\u043d\u0430\u044f)(?: \\([^)]*\\))?\\.?");
    public static final Regex feastPattern = new Regex("^(?:\u041f\u0440\u0435\u0434\u043f\u0440\u0430\u0437\u0434\u043d\u0441\u0442\u0432\u043e|\u041f\u043e\u043f\u0440\u0430\u0437\u0434\u043d\u0441\u0442\u0432\u043e|\u041e\u0442\u0434\u0430\u043d\u0438\u0435)|^(?!.*\u043f\u0435\u0440\u0435\u0445\u043e\u0434\u044f\u0449).*[\u0421\u0441]\u0443\u0431\u0431\u043e\u0442\u0430");
    public final String title;
    public final List<DayMemory> memories;

    /**
     * title may be null, and whether it is null decides what getMainMemories falls back to.
     */
    public DayInfo(String title, List<DayMemory> memories) {
        Intrinsics.checkNotNullParameter(memories, "memories");
        this.title = title;
        this.memories = memories;
    }

    // Memories served as main; without any, falls back to main-line memories when there is no title
    public final List<DayMemory> getMainMemories() {
        List result = new ArrayList();
        for (DayMemory memory : this.memories) {
            if (memory.served == ServedStatus.MAIN) {
                result.add(memory);
            }
        }
        // With a title and no MAIN memory the result is the shared emptyList() rather than
        // a fresh list, so callers should not change it.
        if (result.isEmpty()) {
            if (this.title == null) {
                ArrayList mainLineMemories = new ArrayList();
                for (DayMemory memory : this.memories) {
                    if (memory.mainLine) {
                        mainLineMemories.add(memory);
                    }
                }
                result = mainLineMemories;
            } else {
                result = CollectionsKt.emptyList();
            }
        }
        return result;
    }
}
