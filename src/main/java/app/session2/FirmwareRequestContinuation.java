/*
 * Stores the locals of a suspended FirmwareDownloader.fetchSignedUrl call, which are the URL, the
 * request body, the OkHttp client and the request builder. The call can then continue from the
 * step held in label.
 */
package app.session2;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirmwareRequestContinuation extends ContinuationImpl {
    public String body;
    public Request.Builder builder;
    public OkHttpClient client;
    public Object result;
    public int label;
    public final FirmwareDownloader owner;
    public String url;

    public FirmwareRequestContinuation(FirmwareDownloader firmwareDownloader, Continuation continuation2) {
        super(continuation2);
        this.owner = firmwareDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit of label lets fetchSignedUrl tell a resume apart from a fresh
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchSignedUrl(null, null, this);
    }
}
