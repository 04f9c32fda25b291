/*
 * Coroutine body that deletes the captured file or directory tree with Kotlin's deleteRecursively.
 * invoke runs a copy made by create and returns Unit, so callers cannot see whether the deletion
 * succeeded. DeleteFileResultAction is the variant that hands that Boolean back.
 */
package app.tour2;

import kotlin.coroutines.Continuation;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.io.FilesKt;
import java.io.File;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class DeleteFileAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public DeleteFileAction(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteFileAction action = (DeleteFileAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The returned Boolean is discarded, so a partial deletion is not reported to the caller.
        FilesKt.deleteRecursively(this.file);
        return Unit.INSTANCE;
    }
}
