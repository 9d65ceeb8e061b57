/*
 * Stateless singleton; the private constructor leaves INSTANCE as the only value outside this
 * class.
 */
package app.interpretations;

/**
 * No download is running.
 */
public final class Idle implements DownloadState {

  public static final Idle INSTANCE = new Idle();

  private Idle() {
  }

  @Override
  public final String toString() {
    return "Idle";
  }
}
