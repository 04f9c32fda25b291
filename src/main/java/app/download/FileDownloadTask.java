/*
 * Streams an HTTP response body into a sibling ".part" file and, once the body is finished,
 * renames that file over the target and returns the total size. A positive offset with an existing
 * partial file becomes a Range request. While running, the Call is registered in the client's
 * activeCalls under $callKey, and the listener is told after every chunk. A failure closes the
 * response, drops the registry entry and ends as a DalviVexError; a cancelled Call ends as
 * Cancelled. The partial file stays on disk, so a later call can resume from it.
 */
package app.download;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.Unit;

import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexError;
import com.fentavel.valrevik.v5.uniModules.dalviVex.models.DalviVexErrorMapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;

public final class FileDownloadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $callKey;
    public final DownloadClient $downloadClient;
    public final File $file;
    public final long $startOffset;
    public final String $url;
    public final Function2 progressListener;
    /**
     * Set by create to the CoroutineScope that runBlocking passes in; invokeSuspend reads its
     * context for cancellation checks.
     */
    public Object scope;

    public FileDownloadTask(File file, long startOffset, String url, DownloadClient downloadClient, String callKey, Function2 composeBlock, Continuation continuation2) {
        super(2, continuation2);
        this.$file = file;
        this.$startOffset = startOffset;
        this.$url = url;
        this.$downloadClient = downloadClient;
        this.$callKey = callKey;
        this.progressListener = composeBlock;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        String callKey = this.$callKey;
        Function2 composeBlock = this.progressListener;
        FileDownloadTask fileDownloadTask = new FileDownloadTask(this.$file, this.$startOffset, this.$url, this.$downloadClient, callKey, composeBlock, continuation2);
        fileDownloadTask.scope = value;
        return fileDownloadTask;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // runBlocking calls this: it binds a fresh copy to the scope and runs the body at once
        // with Unit as the resume value.
        return ((FileDownloadTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        String emptyBodyMessage = "Empty response body";
        boolean append = false;
        MapHelpers.logInfo(AppLogger.INSTANCE, "[DalviVex] Starting download: " + this.$file.getName() + " (resume=" + this.$startOffset + ")", LogCategory.Download);
        File parentFile = this.$file.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        File file = new File(this.$file.getAbsolutePath() + ".part");
        Request.Builder builder = new Request.Builder();
        builder.url(this.$url);
        long resumeFrom = 0;
        // With offset 0 or no partial file, any stale part is deleted and the request carries no
        // Range header, so the transfer restarts from byte 0.
        if (this.$startOffset <= 0 || !file.exists()) {
            resumeFrom = 0;
            file.delete();
        } else {
            builder.header("Range", "bytes=" + this.$startOffset + "-");
            resumeFrom = this.$startOffset;
        }
        long downloaded = resumeFrom;
        Request request = builder.build();
        Call call = this.$downloadClient.httpClient.newCall(request);
        // The entry is removed on success and in the catch below, so it only lives while this
        // transfer is in flight.
        this.$downloadClient.activeCalls.put(this.$callKey, call);
        Response response = null;
        try {
            response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                // code() can still be read after close; 401 and 403 become Unauthorized, 404
                // becomes NotFound and any other code becomes Unknown with the number in its
                // message.
                int code = response.code();
                if (code != 401 && code != 403) {
                    if (code != 404) {
                        throw new DalviVexError.Unknown("HTTP " + code);
                    }
                    throw DalviVexError.NotFound.INSTANCE;
                }
                throw DalviVexError.Unauthorized.INSTANCE;
            }
            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                throw new DalviVexError.Unknown(emptyBodyMessage);
            }
            // A 206 body holds only the remaining bytes, so the already-downloaded part is added
            // back. Example: resume at 1000 with a contentLength of 500 gives a total of 1500.
            long totalBytes = responseBody.contentLength();
            if (response.code() == 206) {
                totalBytes += downloaded;
            }
            // Only a 206 means the server honoured the Range; a 200 carries the whole file, so the
            // part file is rewritten from the start.
            if (response.code() == 206 && file.exists()) {
                append = true;
            }
            FileOutputStream fileOutputStream = new FileOutputStream(file, append);
            DownloadClient downloadClient = this.$downloadClient;
            Function2 composeBlock = this.progressListener;
            try {
                InputStream input = responseBody.byteStream();
                try {
                    byte[] buffer = new byte[downloadClient.bufferSize];
                    // When the file is rewritten, progress restarts at 0 so the reported count
                    // matches the bytes actually on disk.
                    if (!append) {
                        downloaded = 0;
                    }
                    int read = input.read(buffer);
                    while (read != -1) {
                        // Checked before every write, so a cancelled coroutine stops within one
                        // chunk and its CancellationException reaches the catch below.
                        JobKt.ensureActive(coroutineScope.getCoroutineContext());
                        fileOutputStream.write(buffer, 0, read);
                        long newTotal = downloaded + read;
                        // The listener gets the bytes done so far and the expected total. Example:
                        // resuming at 1000, an 8192-byte chunk reports 9192.
                        composeBlock.invoke(Long.valueOf(newTotal), Long.valueOf(totalBytes));
                        read = input.read(buffer);
                        downloaded = newTotal;
                    }
                } catch (Throwable t) {
                    // closeFinally closes the stream and attaches any failure from close to t
                    // before t is rethrown.
                    CloseableKt.closeFinally(input, t);
                    throw t;
                }
                input.close();
            } catch (Throwable t) {
                CloseableKt.closeFinally(fileOutputStream, t);
                throw t;
            }
            fileOutputStream.close();
            // The old target is removed first so the rename does not collide with an existing
            // file; if the rename still fails, a FileSystemError is thrown.
            this.$file.delete();
            if (file.renameTo(this.$file)) {
                this.$downloadClient.activeCalls.remove(this.$callKey);
                // A final callback reports total over total, so listeners always see completion
                // even if the last chunk fell short of contentLength.
                this.progressListener.invoke(Long.valueOf(totalBytes), Long.valueOf(totalBytes));
                MapHelpers.logInfo(AppLogger.INSTANCE, "[DalviVex] Download complete: " + this.$file.getName() + " (" + totalBytes + " bytes)", LogCategory.Download);
                return Long.valueOf(totalBytes);
            }
            throw new DalviVexError.FileSystemError("Failed to rename " + file.getName() + " to " + this.$file.getName());
        } catch (Exception e) {
            // Every failure path, including the HTTP errors thrown above and cancellation, closes
            // the response and clears the registry entry.
            if (response != null) {
                response.close();
            }
            this.$downloadClient.activeCalls.remove(this.$callKey);
            // A Call cancelled from outside surfaces as Cancelled rather than as whatever I/O
            // error the cancellation caused.
            if (call.isCanceled()) {
                throw sneakyThrow(DalviVexError.Cancelled.INSTANCE);
            }
            throw sneakyThrow(DalviVexErrorMapper.INSTANCE.fromException(e));
        }
    }

    // Kotlin exceptions are not declared in Java, so they are rethrown unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so the throwable leaves unwrapped; the RuntimeException return
        // type lets callers write "throw sneakyThrow(...)".
        throw (T) throwable;
    }
}
