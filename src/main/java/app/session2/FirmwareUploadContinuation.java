/*
 * Saves the state of a suspended FirmwareDownloader.downloadFirmware call. Its Android context,
 * firmware variant, version record and Function1 callback are kept in these fields across
 * suspension, together with the step reached in label.
 */
package app.session2;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import com.fentavel.valrevik.network.IxraNixFirmwareVariant;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirmwareUploadContinuation extends ContinuationImpl {
    public Function1 callback;
    public Context context;
    public Object result;
    public int label;
    public final FirmwareDownloader owner;
    public IxraNixFirmwareVariant variant;
    public IxraNixVersionOTA version;

    public FirmwareUploadContinuation(FirmwareDownloader firmwareDownloader, Continuation continuation2) {
        super(continuation2);
        this.owner = firmwareDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this as a resume of downloadFirmware with this frame rather
        // than a new download.
        this.label |= Integer.MIN_VALUE;
        return this.owner.downloadFirmware(null, null, null, null, this);
    }
}
