package app.interpretations;

/**
 * The download is verified and the database is being extracted and installed.
 */
public final class Loading implements DownloadState {

  public static final Loading INSTANCE = new Loading();

  private Loading() {
  }

  @Override
  public final String toString() {
    return "Loading";
  }
}
