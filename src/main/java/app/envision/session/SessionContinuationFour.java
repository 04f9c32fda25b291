/*
 * Holds resume state for EnvisionSession.writeDistanceUnit as a coroutine continuation: device,
 * mode, flags and request live in fields so they outlast each suspension, and label records where
 * to resume. invokeSuspend stores the incoming result, sets the resumed mark and calls
 * writeDistanceUnit again with this object instead of its original arguments.
 */
package app.envision.session;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError;
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException;

import device.UniDevice;
import device.protocol.UserConfig;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuationFour extends ContinuationImpl {

    public final EnvisionSession session;
    public UniDevice device;
    public Object result;
    public byte mode;
    public byte flags;
    public UserConfig request;
    public int label;

    public SessionContinuationFour(EnvisionSession session, ContinuationImpl completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the suspend function's state machine
        this.label |= 0x80000000;
        return session.writeDistanceUnit(null, null, this);
    }
}
