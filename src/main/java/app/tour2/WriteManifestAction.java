/*
 * Coroutine body that replaces manifest.json in a directory with the captured JSON in one rename.
 * It creates the directory if needed, writes the whole text as UTF-8 to manifest.json.part, then
 * renames that file to manifest.json. invoke runs a fresh copy from create and returns Unit, so a
 * failed rename reaches the caller only as the thrown exception.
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

public final class WriteManifestAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File directory;
    public final String manifestJson;

    public WriteManifestAction(File file, String str, Continuation continuation) {
        super(2, continuation);
        this.directory = file;
        this.manifestJson = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WriteManifestAction(this.directory, this.manifestJson, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        WriteManifestAction action = (WriteManifestAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The mkdirs result is not checked. If the directory cannot be created, writeText throws
        // before any rename is tried.
        this.directory.mkdirs();
        // The staging name is fixed, so a .part file left by an earlier run is simply overwritten
        // by writeText.
        File file = new File(this.directory, "manifest.json.part");
        FilesKt.writeText(file, this.manifestJson, kotlin.text.Charsets.UTF_8);
        // If the rename fails, the .part file remains, manifest.json keeps its previous
        // content and the failure is reported to the caller.
        if (!file.renameTo(new File(this.directory, "manifest.json"))) {
            throw new IllegalStateException("Could not rename " + file + " to manifest.json");
        }
        return Unit.INSTANCE;
    }
}
