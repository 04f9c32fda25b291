/*
 * Continuation for FirmwareMigrator.runMigration. Besides the resume result and label, it keeps a
 * name, a nullable Integer code and a ProbeResult status, so runMigration can hold these across a
 * suspension.
 */
package app.firmware.stm;

import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.FirmwareMigrator;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.RalbeNiaMigrationError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

public final class MigrationCheckContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public String name;
    /**
     * code is a boxed Integer, so unlike the int slots in these frames it can be null as well as a
     * number.
     */
    public Integer code;
    public ProbeResult status;
    public final FirmwareMigrator owner;

    public MigrationCheckContinuation(FirmwareMigrator owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.runMigration(null, null, this);
    }
}
