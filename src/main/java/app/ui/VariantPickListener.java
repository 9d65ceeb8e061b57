/*
 * Handles a tap on a dialog row. It takes the VariantSelection paired with that row in items,
 * builds a label from key, and passes the selection and label to callback. A variant index takes
 * precedence over a section index, and with both at -1 the label is key unchanged. Example: key K
 * with variantIndex 2 gives "K — " plus print_variant_name formatted with variants[2]; with only
 * sectionIndex 1 it gives "K — " plus sections[1].
 */
package app.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ru.veltavan.ukazaniyaplus.R;
import ru.veltavan.ukazaniyaplus.activities.UkazaniyaActivity;

public final class VariantPickListener implements DialogInterface.OnClickListener {
    public final Function2 callback;
    public final List sections;
    public final List variants;
    public final UkazaniyaActivity activity;
    public final String key;
    /**
     * Only the first element of each Pair is read here.
     */
    public final ArrayList items;

    public VariantPickListener(ArrayList items, String key, UkazaniyaActivity activity, List variants, List sections, Function2 callback) {
        this.items = items;
        this.key = key;
        this.activity = activity;
        this.variants = variants;
        this.sections = sections;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        List variants = this.variants;
        Intrinsics.checkNotNullParameter(variants, "$variants");
        List sections = this.sections;
        Intrinsics.checkNotNullParameter(sections, "$sections");
        // `which` is the tapped row, so items must line up with the dialog rows. Each entry must
        // carry a VariantSelection or the cast throws.
        VariantSelection selection = (VariantSelection) ((Pair) this.items.get(which)).getFirst();
        int variantIndex = selection.variantIndex;
        int sectionIndex = selection.sectionIndex;
        String key = this.key;
        if (variantIndex >= 0) {
            key = key + " — " + this.activity.getString(R.string.print_variant_name, variants.get(selection.variantIndex));
        } else if (sectionIndex >= 0) {
            key = key + " — " + ((String) sections.get(sectionIndex));
        }
        this.callback.invoke(selection, key);
    }
}
