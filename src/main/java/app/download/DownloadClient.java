/*
 * Downloads a file in two blocking steps. First, fetchDownloadUrl turns the storage path into a
 * URL on the calling thread. Then FileDownloadTask streams the body on the IO dispatcher and
 * returns the byte count. The shared OkHttpClient sets a 30 s connect timeout and 60 s read and
 * write timeouts. While a transfer runs, activeCalls holds its Call under the caller's key, and
 * bufferSize sets the chunk size the task reads.
 */
package app.download;

import app.firmwareupdate.DownloadUrlFetcherKt;
import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

public final class DownloadClient {
    public final OkHttpClient httpClient;
    public final ConcurrentHashMap activeCalls = new ConcurrentHashMap();
    public final int bufferSize = 8192;

    public DownloadClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        this.httpClient = builder.build();
    }

    /**
     * Downloads the Storage object at storagePath into file, resuming at startOffset when its
     * ".part" file is still there, and returns the size in bytes. Blocks the calling thread.
     */
    public final long download(File file, long startOffset, String storagePath, String callKey, Function2<Long, Long, Unit> onProgress) throws InterruptedException {
        // The URL must be resolved before the transfer starts, because the task takes it as a
        // fixed constructor argument.
        String url = (String) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> DownloadUrlFetcherKt.fetchDownloadUrl(storagePath, continuation));
        return (Long) BuildersKt.runBlocking(Dispatchers.getIO(), new FileDownloadTask(file, startOffset, url, this, callKey, onProgress, null));
    }
}
