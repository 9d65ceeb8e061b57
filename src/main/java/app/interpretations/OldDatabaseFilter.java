/*
 * File filter that picks out stale database copies in a directory while keeping the one file
 * passed in.
 */
package app.interpretations;

import java.io.File;
import java.io.FileFilter;

// Accepts leftover database files other than the current one.
public final class OldDatabaseFilter implements FileFilter {

  public final File currentFile;

  public OldDatabaseFilter(File currentFile) {
    this.currentFile = currentFile;
  }

  @Override
  public final boolean accept(File pathname) {
    String name = pathname.getName();
    // The prefix match is case-sensitive, so interpretations.db.1 is accepted but
    // interpretations.db is not. File.equals compares path strings, so the current file must use
    // the same path form as the listed files.
    if (kotlin.text.StringsKt.startsWith(name, "interpretations.db.", false) && !pathname.equals(this.currentFile)) {
      return true;
    }

    return false;
  }
}
