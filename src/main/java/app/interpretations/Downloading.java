/*
 * Progress state of a running download: bytes received so far out of a total. Equality is by
 * value, so a state flow treats two equal snapshots as the same value. startDownload seeds it as
 * Downloading(0, manifest size).
 */
package app.interpretations;

public final class Downloading implements DownloadState {

  public final long bytes;

  public final long total;

  public Downloading(long bytes, long total) {
    this.bytes = bytes;
    this.total = total;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Downloading)) return false;
    final Downloading other = (Downloading) o;
    if (this.bytes != other.bytes) return false;
    if (this.total != other.total) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    int result = Long.hashCode(this.bytes);
    // Uses the usual multiplier of 31 and stays consistent with equals, which compares both
    // fields.
    result = result * 31 + Long.hashCode(this.total);
    return result;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Downloading(bytes=").append(this.bytes).append(", total=").append(this.total).append(')');
    return sb.toString();
  }
}
