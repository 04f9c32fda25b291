/*
 * Runnable that finishes one successful download task. It first returns the HTTP client to the
 * controller's pool. It then reports the received buffer to the native controller and finally
 * calls startDownloads. The client is back in the pool before startDownloads runs.
 */
package app.download3;

import app.http.ComposeCallback;

import app.tasks.DownloadRequest;

import com.fennerex.pfunistellar.lib.PFFentavelJni;

import java.nio.ByteBuffer;

import okhttp3.OkHttpClient;

public final class DownloadSuccessTask implements Runnable {
    public final ComposeCallback owner;
    public final DownloadFailureListener listener;
    public final OkHttpClient client;
    public final DownloadRequest request;
    public final ByteBuffer data;
    public final String downloadId;
    public final int offset;
    public final int length;

    public DownloadSuccessTask(ComposeCallback owner, OkHttpClient client, DownloadRequest request, ByteBuffer data, int offset, int length, DownloadFailureListener listener, String downloadId) {
        this.client = client;
        this.request = request;
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.listener = listener;
        this.downloadId = downloadId;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Throws ClassCastException when the owner's downloader is not a CdnDownloader.
        CdnDownloader controller = (CdnDownloader) owner.downloader;
        controller.clientPool.add(client);
        PFFentavelJni jni = controller.jni;
        // Sends the task id together with the buffer and its offset and length to the native
        // controller.
        jni.downloadControllerHandleDownloadTaskSucceeded(request.taskId, data, offset, length);
        CdnDownloader.startDownloads(controller, listener, downloadId);
    }
}
