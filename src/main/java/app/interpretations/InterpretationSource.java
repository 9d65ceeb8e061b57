/*
 * Attribution for one interpretation: an author and a link. SourceLineParser builds one from the
 * second and third tab-separated columns of a source line, and loadSources collects them into
 * lists keyed by the first column.
 */
package app.interpretations;

import kotlin.jvm.internal.Intrinsics;

public final class InterpretationSource {

  public final String author;

  public final String url;

  public InterpretationSource(String author, String url) {
    this.author = author;
    this.url = url;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InterpretationSource)) return false;
    final InterpretationSource other = (InterpretationSource) o;
    if (!Intrinsics.areEqual(this.author, other.author)) return false;
    if (!Intrinsics.areEqual(this.url, other.url)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines both fields in the order equals compares them, so equal sources hash alike.
    int result = this.author.hashCode();
    result = result * 31 + this.url.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("InterpretationSource(author=").append(this.author).append(", url=").append(this.url).append(')');
    return sb.toString();
  }
}
