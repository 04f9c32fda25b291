package app.observation;

import app.discovery.CaptureResult;
import app.discovery.FrameSink;
import app.onboarding2.OneShot;

/**
 * Listens to telescope command results and updates LiveData.
 *
 * Posts a picture failure to errorEvent LiveData and clears the saving
 * flag when an operation fails.
 *
 * @property viewModel LiveData update target
 */
public final class CaptureResultListener implements FrameSink {
    /**
     * The ViewModel to post results to.
     */
    public final PhotoViewModel viewModel;
    /**
     * Each callback does the same work in both branches, so 0 and any other value behave alike.
     */
    public final int mode;

    /**
     * Creates a capture result listener.
     *
     * @param viewModel LiveData update target
     * @param mode instance mode
     */
    public CaptureResultListener(
            PhotoViewModel viewModel,
            int mode) {
        this.viewModel = viewModel;
        this.mode = mode;
    }

    /**
     * Posts a picture failure and clears the saving flag.
     */
    @Override
    public final void onStart() {
        // Being called is treated as a failure in itself. With no result check, it posts
        // TakePictureFailure and clears isSaving. Being LiveData posts, both arrive on the main
        // thread later, not at once.
        if (this.mode == 0) {
            {
                this.viewModel.errorEvent.postValue(new OneShot(WarningKind.TakePictureFailure));
                this.viewModel.isSaving.postValue(false);
            }
        } else {
            this.viewModel.errorEvent.postValue(new OneShot(WarningKind.TakePictureFailure));
            this.viewModel.isSaving.postValue(false);
        }
    }

    /**
     * Unused no-op.
     */
    private void onStart2() {
        // No action on start
    }

    /**
     * Called with capture result and message.
     *
     * Posts error message if result is not OK.
     *
     * @param result Capture result status
     * @param message Result message
     */
    @Override
    public final void onMessage(CaptureResult result, String message) {
        if (this.mode == 0) {
            {
                // Only NOk counts as failure. Any other result, including null, leaves errorEvent
                // and isSaving untouched, and message is never read.
                if (result == CaptureResult.NOk) {
                    this.viewModel.errorEvent.postValue(new OneShot(WarningKind.TakePictureFailure));
                    this.viewModel.isSaving.postValue(false);
                }
            }
        } else {
            if (result == CaptureResult.NOk) {
                this.viewModel.errorEvent.postValue(new OneShot(WarningKind.TakePictureFailure));
                this.viewModel.isSaving.postValue(false);
            }
        }
    }

    /**
     * Does nothing.
     */
    @Override
    public final void onStop() {
        if (this.mode == 0) {
            {
                // No action on stop
            }
        } else {
            // No action on stop
        }
    }

    /**
     * Unused no-op.
     */
    private void onStop2() {
        // No action on stop
    }
}
