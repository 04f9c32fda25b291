package app.download3;

import java.io.IOException;

/**
 * Receives failure callbacks for downloads.
 */
public interface DownloadFailureListener {
    /**
     * Called when a download fails.
     *
     * @param request identifier associated with the failed download
     * @param error failure that caused the download to stop
     */
    void onFailure(String request, IOException error);
}
