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
 * Coroutine body that recursively deletes a file or directory. The outcome is discarded and invoke
 * always returns Unit.
 */
public final class DeleteFileAction extends SuspendLambda implements TwoArgFunction {

    public final File file;

    public DeleteFileAction(File file, Continuation2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new DeleteFileAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteFileAction action = (DeleteFileAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EvUtils.throwIfFailure(obj);
        // The deleteRecursively result is dropped here; DeleteFileResultAction returns it instead.
        FileUtils.deleteRecursively(this.file);
        return UnitValue.INSTANCE;
    }
}
