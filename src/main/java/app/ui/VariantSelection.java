package app.ui;

// Print target picked by the user: a single variant (`variantIndex >= 0`)
// or a whole section (`sectionIndex >= 0`); -1 means the index is not set.
public final class VariantSelection {
    public final int sectionIndex;
    public final int variantIndex;

    // Bits of `defaultsMask` mark arguments left at their default of -1.
    public VariantSelection(int sectionIndex, int variantIndex, int defaultsMask) {
        // Example: mask 3 gives (-1, -1) whatever was passed; mask 1 keeps only variantIndex.
        int section = (defaultsMask & 1) != 0 ? -1 : sectionIndex;
        int variant = (defaultsMask & 2) != 0 ? -1 : variantIndex;
        this.sectionIndex = section;
        this.variantIndex = variant;
    }
}
