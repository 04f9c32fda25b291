/*
 * Coroutine body that downloads one OfflineArticleAsset into a directory and reports the stored
 * file. It requests the asset's remoteUrl through the owner's httpClient and streams the body into
 * a ".part" sibling file. That file is then renamed to fileName, and the method returns an
 * OfflineArticleFile with its length, the asset's version and the name. Inside the try, an
 * unusable response, a failed rename or any Exception yields null rather than an exception.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.uni.models.OfflineArticleAsset;
import app.uni.models.OfflineArticleFile;
import app.util2.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import java.io.File;
import java.io.FileOutputStream;
import kotlinx.coroutines.CoroutineScope;
import mivelor.AppContext;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import kotlin.ResultKt;

public final class DownloadArticleAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File dir;
    public final String fileName;

    public final OfflineArticleAsset request;

    public final OfflineArticleStore owner;

    public DownloadArticleAction(File dir, String filename, OfflineArticleStore offlineArticleStore, OfflineArticleAsset offlineArticleAsset, Continuation continuation) {
        super(2, continuation);
        this.dir = dir;
        this.fileName = filename;
        this.owner = offlineArticleStore;
        this.request = offlineArticleAsset;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadArticleAction(this.dir, this.fileName, this.owner, this.request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadArticleAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The asset key serves only as the label in warning messages.
        String str = this.request.key;
        ResultKt.throwOnFailure(obj);
        File file = this.dir;
        file.mkdirs();
        File file3 = new File(file, this.fileName);
        // The staging file lives in the same directory as the target, so the later renameTo stays
        // within one directory.
        File file4 = new File(file, androidx.compose.foundation.text.contextmenu.internal.k_2.o(this.fileName, ".part"));
        try {
            OkHttpClient client = this.owner.httpClient;
            Request.Builder builder = new Request.Builder();
            builder.e(this.request.remoteUrl);
            Response responseA = client.a(new Request(builder)).d();
            ResponseBody responseBody = null;
            try {
                // When responseA.s is false, a warning carrying responseA.d is logged and
                // responseBody stays null. The response is still closed before the null return
                // below.
                if (!responseA.s) {
                    MapHelpers.logWarning("[OfflineArticle] " + str + ": HTTP " + responseA.d, LogCategory.AppWhatsNew);
                } else {
                    responseBody = responseA.j;
                }
                if (responseBody != null) {
                    // download into the ".part" file first, it replaces the target only when complete
                    FileOutputStream fileOutputStream = new FileOutputStream(file4);
                    // If the copy throws, the stream is closed with the error attached and the
                    // error is rethrown. The outer handlers then close the response and delete the
                    // partial file.
                    try {
                        AppContext.copyTo(responseBody.t().r(), fileOutputStream);
                    } catch (Throwable th) {
                        AppUtils.closeSuppressed(fileOutputStream, th);
                        throw th;
                    }
                    fileOutputStream.close();
                }
            } catch (Throwable th) {
                AppUtils.closeSuppressed(responseA, th);
                throw th;
            }
            responseA.close();
            if (responseBody == null) {
                return null;
            }
            // The existing target is removed first because File.renameTo is not guaranteed to
            // replace an existing file on every platform. If the rename then fails, null is
            // returned.
            file3.delete();
            if (!file4.renameTo(file3)) {
                return null;
            }
            return new OfflineArticleFile(file3.length(), this.request.version, this.fileName);
        } catch (Exception e3) {
            file4.delete();
            MapHelpers.logWarning(androidx.compose.ui.graphics.colorspace.d_2.o("[OfflineArticle] ", str, ": ",
                    e3.getMessage()), LogCategory.AppWhatsNew);
            return null;
        }
    }
}
