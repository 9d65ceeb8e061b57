/*
 * Immutable value holder for an id, title and url, with field-wise equals, a combined hashCode and
 * a named-field toString.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadLink {

    public final String id;
    public final String title;
    public final String url;

    public DownloadLink(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadLink)) return false;
        DownloadLink o = (DownloadLink) other;
        if (!Intrinsics.areEqual(this.id, o.id)) return false;
        if (!Intrinsics.areEqual(this.title, o.title)) return false;
        return Intrinsics.areEqual(this.url, o.url);
    }

    @Override
    public final int hashCode() {
        // Computes (id*31+title)*31+url; field hashes 1, 2, 3 give 1026. A null field throws
        // NullPointerException here, though equals allows nulls.
        return this.url.hashCode() + (this.id.hashCode() * 31 + this.title.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DownloadLink(id=");
        sb.append(this.id);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", url=");
        return sb.append(this.url).append(')').toString();
    }
}
