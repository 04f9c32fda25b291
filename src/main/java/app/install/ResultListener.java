package app.install;

import app.install.entry.StatusUpdate;

/**
 * Receives status updates and errors.
 */
public interface ResultListener {
    /**
     * Called with a new status update.
     *
     * @param update the status update
     * @return {@code true} if this listener handled the update
     */
    boolean onStatus(StatusUpdate update);

    /**
     * Called when an error occurs.
     *
     * @param error the failure
     * @return {@code true} if this listener handled the error
     */
    boolean onError(Exception error);
}
