/*
 * Saved state for the static ModuleContainer.downloadCategories: a Set, a LinkedHashSet and a
 * PFViewPoint survive each suspension in the L$ fields.
 */
package app.rentaria;

import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError;

import java.util.LinkedHashSet;
import java.util.Set;

import fennerex.models.PFViewPoint;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetCollectContinuation extends ContinuationImpl {
    public Set L$0;
    public LinkedHashSet L$1;
    public PFViewPoint L$2;
    public int label;
    public Object result;
    public final ModuleContainer this$0;

    public SetCollectContinuation(ModuleContainer moduleContainer, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = moduleContainer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of the suspended state machine
        this.label |= Integer.MIN_VALUE;
        // On re-entry the container is passed as the first argument and null as the second, so the
        // saved fields carry the state.
        return ModuleContainer.downloadCategories(this.this$0, null, this);
    }
}
