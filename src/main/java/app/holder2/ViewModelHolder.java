/*
 * Implements HolderContract by owning one HolderState, created with each holder.
 */
package app.holder2;

import app.contract.HolderContract;

public final class ViewModelHolder implements HolderContract {
    public final HolderState store = new HolderState();
}
