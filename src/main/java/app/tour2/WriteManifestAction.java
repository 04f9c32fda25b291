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
 * Writes the manifest JSON through a temporary file, so manifest.json is only ever produced by a
 * rename of a fully written file.
 */
public final class WriteManifestAction extends SuspendLambda implements TwoArgFunction {
    public final File directory;
    public final String manifestJson;

    public WriteManifestAction(File file, String str, Continuation2 continuation) {
        super(2, continuation);
        this.directory = file;
        this.manifestJson = str;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new WriteManifestAction(this.directory, this.manifestJson, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WriteManifestAction action = (WriteManifestAction) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        EvUtils.throwIfFailure(obj);
        this.directory.mkdirs();
        // The full text goes into manifest.json.part first.
        File file = new File(this.directory, "manifest.json.part");
        FileUtils.writeText(file, this.manifestJson);
        // The rename result is ignored; if the rename fails, the .part file remains and
        // manifest.json keeps its previous content.
        file.renameTo(new File(this.directory, "manifest.json"));
        return UnitValue.INSTANCE;
    }
}
