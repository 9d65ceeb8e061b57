/*
 * Parsed description of the downloadable interpretations file, as returned by fetchManifest. It
 * holds a version number, the file URL already resolved against the manifest's own URL, the size
 * in bytes, the SHA-256 in lowercase hex, and a database size that is 0 when the manifest omits
 * it. startDownload uses size as the initial progress total. Instances are plain values, compared
 * field by field.
 */
package app.interpretations;

import kotlin.jvm.internal.Intrinsics;

public final class InterpretationsManifest {

  public final int version;

  public final String url;

  public final long size;

  public final String sha256;

  public final long dbSize;

  public InterpretationsManifest(int version, String url, long size, String sha256, long dbSize) {
    this.version = version;
    this.url = url;
    this.size = size;
    this.sha256 = sha256;
    this.dbSize = dbSize;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof InterpretationsManifest)) return false;
    final InterpretationsManifest other = (InterpretationsManifest) o;
    if (this.version != other.version) return false;
    if (!Intrinsics.areEqual(this.url, other.url)) return false;
    if (this.size != other.size) return false;
    if (!Intrinsics.areEqual(this.sha256, other.sha256)) return false;
    if (this.dbSize != other.dbSize) return false;
    return true;
  }

  @Override
  public final int hashCode() {
    // Starts from version and folds in each later field with a multiplier of 31, in the order
    // equals checks them.
    int result = this.version;
    result = result * 31 + this.url.hashCode();
    result = result * 31 + Long.hashCode(this.size);
    result = result * 31 + this.sha256.hashCode();
    result = result * 31 + Long.hashCode(this.dbSize);
    return result;
  }

  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("InterpretationsManifest(version=").append(this.version).append(", url=").append(this.url).append(", size=").append(this.size).append(", sha256=").append(this.sha256).append(", dbSize=").append(this.dbSize).append(')');
    return sb.toString();
  }
}
