package app.ui;

import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import addons.DayReadingFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

/**
 * Gets the section names of the page (from bogoSections) and lets the user pick the whole text or
 * one section; the pick goes to callback with the title, as VariantPickListener builds it.
 */
public final class SectionsLoader implements Function1<List<String>, Unit> {
    public final DayReadingFragment fragment;
    public final UkazaniyaActivity activity;
    public final Function2 callback;
    public final String title;
    public final int titleRes;

    public SectionsLoader(DayReadingFragment fragment, UkazaniyaActivity activity, Function2 callback, String title, int titleRes) {
        this.fragment = fragment;
        this.activity = activity;
        this.callback = callback;
        this.title = title;
        this.titleRes = titleRes;
    }

    @Override
    public final Unit invoke(List<String> sections) {
        onResult(sections);
        return Unit.INSTANCE;
    }

    public final void onResult(List<String> sections) {
        // A page without sections has nothing to choose from: the whole text goes on at once.
        if (sections.isEmpty()) {
            callback.invoke(new VariantSelection(-1, -1, 3), title);
            return;
        }
        ArrayList<Pair<VariantSelection, String>> items = new ArrayList<>();
        items.add(new Pair<>(new VariantSelection(-1, -1, 3), activity.getString(R.string.print_whole_text)));
        for (int i = 0; i < sections.size(); i++) {
            items.add(new Pair<>(new VariantSelection(i, -1, 2), sections.get(i)));
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = items.get(i).getSecond();
        }
        new MaterialAlertDialogBuilder(activity)
                .setTitle(titleRes)
                .setItems(labels, new VariantPickListener(items, title, activity, Collections.emptyList(), sections, callback))
                .setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null)
                .show();
    }
}
