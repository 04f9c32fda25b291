package app.startup;

import app.ui.compose.CallbackLambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Reports a map download status to the logger, then runs the optional
 * completion callback.
 * Variant 0: the download was started; any other variant: cached terrain data is ready.
 */
public final class DownloadStatusCallback implements Function0 {
    public final int variant;
    public final CallbackLambda logger;
    public final Function0 onMapDownloadComplete;

    /**
     * variant comes last in the argument list but selects the message; any value other than 0
     * gives the terrain-ready text.
     */
    public DownloadStatusCallback(CallbackLambda logger, Function0 onMapDownloadComplete, int variant) {
        this.variant = variant;
        this.logger = logger;
        this.onMapDownloadComplete = onMapDownloadComplete;
    }

    @Override
    public final Object invoke() {
        // Both branches log first and only then run the completion callback, which may be null and
        // is then skipped.
        switch (this.variant) {
            case 0: {
                this.logger.invoke("Download started — continuing without waiting");
                Function0 it = this.onMapDownloadComplete;
                if (it != null) {
                    it.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                this.logger.invoke("Terrain ready (cached data)");
                Function0 it = this.onMapDownloadComplete;
                if (it != null) {
                    it.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }

}
