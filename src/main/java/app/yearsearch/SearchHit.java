/*
 * One page's search outcome: the page, its match count, a non-null snippet, and the start and end
 * offsets in the snippet that the adapter highlights.
 */
package app.yearsearch;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHit {

    public final TextFile file;
    public final int end;
    public final int matchCount;
    public final String snippet;
    public final int start;

    public SearchHit(TextFile textFile, int matchCount, String snippet, int start, int end) {
        Intrinsics.checkNotNullParameter(snippet, "snippet");
        this.file = textFile;
        this.matchCount = matchCount;
        this.snippet = snippet;
        this.start = start;
        this.end = end;
    }
}
