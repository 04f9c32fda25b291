package app.download;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public final class DownloadClient {
    public final OkHttpClient httpClient;
    /**
     * In-flight calls keyed by the caller's key. Each entry is removed when its download ends.
     */
    public final ConcurrentHashMap activeCalls = new ConcurrentHashMap();
    public final int bufferSize = 8192;

    public DownloadClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.a(30L);
        builder.b(60L);
        builder.c(60L);
        this.httpClient = new OkHttpClient(builder);
    }
}
