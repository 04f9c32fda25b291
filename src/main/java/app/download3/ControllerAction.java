/*
 * Runnable that makes one native download-controller call chosen by kind: 0 initializes the
 * download, and any other value cancels downloads.
 */
package app.download3;

public final class ControllerAction implements Runnable {
    public final int kind;
    public final CdnDownloader controller;

    public ControllerAction(CdnDownloader controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                controller.jni.downloadControllerInitDownload();
                return;
            default:
                controller.jni.downloadControllerCancelDownloads();
                return;
        }
    }
}
