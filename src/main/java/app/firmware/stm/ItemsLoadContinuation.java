/*
 * Continuation for FileSystemSubUpdater.findOrphans. An ArrayList slot, items, lets that method
 * keep a list across a suspension, and invokeSuspend passes this object back in.
 */
package app.firmware.stm;

import java.util.ArrayList;

public final class ItemsLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    /**
     * items uses the raw ArrayList type, so its element type is not checked here.
     */
    public ArrayList items;
    public final FileSystemSubUpdater owner;

    public ItemsLoadContinuation(FileSystemSubUpdater owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE; // sign bit tells the suspend function it is being resumed
        return this.owner.findOrphans(null, this);
    }
}
