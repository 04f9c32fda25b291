package app.session2;

import android.content.Context;

import app.compose.lambda2.OneArgFunction;

import com.fentavel.valrevik.network.IxraNixFirmwareVariant;
import com.fentavel.valrevik.network.IxraNixVersionOTA;

import app.continuations.Continuation2;

/**
 * Keeps downloadFirmware's callback, context, variant and version alive across suspension so the
 * download can pick up where it stopped.
 */
public final class FirmwareUploadContinuation extends Continuation2 {
    public OneArgFunction callback;
    public Context context;
    public Object result;
    public int label;
    public final FirmwareDownloader owner;
    public IxraNixFirmwareVariant variant;
    public IxraNixVersionOTA version;

    public FirmwareUploadContinuation(FirmwareDownloader firmwareDownloader, Continuation2 continuation2) {
        super(continuation2);
        this.owner = firmwareDownloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks this object as a resume.
        this.label |= Integer.MIN_VALUE;
        return this.owner.downloadFirmware(null, null, null, null, this);
    }
}
