/*
 * Continuation for the suspending SupportManager.uploadLogs. On resume, invokeSuspend stores the
 * resume value in result, sets the sign bit of stateBits and calls uploadLogs again with this same
 * object. Only result and stateBits are written here; the other public fields are left for
 * uploadLogs to fill.
 */
package app.support;

import com.fentavel.valrevik.v5.uniModules.uniSupport.models.UniSupportError;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogExportContinuation extends ContinuationImpl {
    public File archiveFile;
    public File tempFile;
    public String entryName;
    public String userId;
    public String sessionId;
    public List<File> logs;
    public Iterator<File> logIterator;
    public String logId;
    public Object result;
    public int stateBits;
    public final SupportManager owner;

    public LogExportContinuation(SupportManager owner, Continuation delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.uploadLogs(null, this);
    }
}
