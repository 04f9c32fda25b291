/*
 * Keeps the locals of a suspended FirmwareDownloader.fetchVersionsList call, which are the OkHttp
 * client, the request builder, the form body and the URL, together with the step reached in label.
 */
package app.session2;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FormRequestContinuation extends ContinuationImpl {
    public OkHttpClient client;
    public Request.Builder builder;
    public FormBody form;
    public Object result;
    public int label;
    public final FirmwareDownloader owner;
    public String url;

    public FormRequestContinuation(FirmwareDownloader firmwareDownloader, Continuation continuation2) {
        super(continuation2);
        this.owner = firmwareDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // fetchVersionsList takes only the continuation. The sign bit set just before the call
        // marks that call as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchVersionsList(this);
    }
}
