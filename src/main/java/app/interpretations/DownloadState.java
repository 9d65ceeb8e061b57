package app.interpretations;

/**
 * State of the interpretations download: Idle, Downloading, Loading (extracting and installing)
 * or Failed.
 */
public interface DownloadState {
}
