/*
 * Download state that carries the error which stopped the download. Equality compares the errors
 * with a null-safe check, so with Throwable's default equals two Failed values are equal only when
 * they hold the same error object.
 */
package app.interpretations;

import kotlin.jvm.internal.Intrinsics;

public final class Failed implements DownloadState {

  public final Throwable error;

  public Failed(Throwable error) {
    this.error = error;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Failed)) return false;
    final Failed other = (Failed) o;
    if (!Intrinsics.areEqual(this.error, other.error)) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    return this.error.hashCode();
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Failed(error=").append(this.error).append(')');
    return sb.toString();
  }
}
