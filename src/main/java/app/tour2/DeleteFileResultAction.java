/*
 * Coroutine body that deletes the captured file or directory tree and returns the Boolean from
 * deleteRecursively. Unlike the Unit-returning variant, invoke passes invokeSuspend's value
 * straight through, so callers of the lambda receive that Boolean.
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

public final class DeleteFileResultAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final File file;

    public DeleteFileResultAction(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileResultAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileResultAction) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The Boolean is autoboxed because invokeSuspend returns Object.
        return FilesKt.deleteRecursively(this.file);
    }
}
