package app.rentaria;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

import java.util.List;
import java.util.Set;

import kotlinx.coroutines.sync.Mutex;

import app.fennerex.FenneRexService;

import fennerex.models.PFViewPoint;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for FenneRexModule.calculateTerrain. The viewpoint, a Set, a Mutex, the service,
 * two lists and two ints survive each suspension in the L$ and I$ fields.
 */
public final class SyncFetchContinuation extends ContinuationImpl {
    public PFViewPoint L$0;
    public Set L$1;
    public Mutex L$2;
    public FenneRexService L$3;
    public List L$4;
    public List L$5;
    public int I$0;
    public int I$1;
    public int label;
    public Object result;
    public final FenneRexModule this$0;

    public SyncFetchContinuation(FenneRexModule fenneRexModule, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = fenneRexModule;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null for both arguments together with this continuation. Both declared
        // errors propagate from here.
        return this.this$0.calculateTerrain(null, null, this);
    }
}
