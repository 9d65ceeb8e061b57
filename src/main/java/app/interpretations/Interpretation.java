/*
 * Immutable value holding an interpretation's author, source URL and text. Its equality, hashing
 * and string form are built from those three fields in the manner of a Kotlin data class.
 */
package app.interpretations;

import kotlin.jvm.internal.Intrinsics;

/**
 * Контейнер данных, содержащий информацию о толковании.
 */
public final class Interpretation {

    public final String author;
    public final String sourceUrl;
    public final String text;

    public Interpretation(final String author, final String sourceUrl, final String text) {
        this.author = author;
        this.sourceUrl = sourceUrl;
        this.text = text;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof Interpretation)) return false;

        Interpretation that = (Interpretation) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise delegates to equals, so each
        // field is compared without a null check.
        return Intrinsics.areEqual(this.author, that.author)
                && Intrinsics.areEqual(this.sourceUrl, that.sourceUrl)
                && Intrinsics.areEqual(this.text, that.text);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (author*31 + sourceUrl)*31 + text, in the same field order that
        // equals uses.
        int hash = author.hashCode() * 31;
        hash = (hash + sourceUrl.hashCode()) * 31;
        return text.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Interpretation(author=").append(author)
                .append(", sourceUrl=").append(sourceUrl)
                .append(", text=").append(text).append(')').toString();
    }
}
