package app.tour2;

import app.coroutine2.Continuation2;
import app.ui.scaffold.EvUtils;
import app2.UnitValue;
import coroutine.SuspendLambda;
import app.compose.lambda2.TwoArgFunction;
import io.filewalk.FileUtils;
import java.io.File;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that recursively deletes a file and hands the deleteRecursively result back to
 * the caller.
 */
public final class DeleteFileResultAction extends SuspendLambda implements TwoArgFunction {

    public final File file;

    public DeleteFileResultAction(File file, Continuation2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DeleteFileResultAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike DeleteFileAction, invoke returns the result of invokeSuspend, so the caller sees
        // the deletion outcome.
        return ((DeleteFileResultAction) create((CoroutineScope) obj, (Continuation2) obj2))
                .invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EvUtils.throwIfFailure(obj);
        return FileUtils.deleteRecursively(this.file);
    }
}
