/*
 * Callback that passes its captured enabled flag, AppStateStore, state holder and item to
 * UniCatalogScreenKt.onItemSelected and returns Unit.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.catalog3.SkyObject;
import app.location3.AppStateStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleAction implements Function0 {
    public final SkyObject item;
    public final boolean enabled;
    public final AppStateStore onToggle;
    public final MutableState stateHolder;
    /**
     * Set to 0 by grid cells and 1 by list rows. Both branches of invoke make the same call, so
     * this value does not change behavior.
     */
    public final int kind;

    public ToggleAction(SkyObject skyObject, boolean z, AppStateStore appStateStore, MutableState mutableState, int i) {
        this.kind = i;
        this.item = skyObject;
        this.enabled = z;
        this.onToggle = appStateStore;
        this.stateHolder = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                UniCatalogScreenKt.onItemSelected(this.enabled, this.onToggle, this.stateHolder, this.item);
                return Unit.INSTANCE;
            default:
                UniCatalogScreenKt.onItemSelected(this.enabled, this.onToggle, this.stateHolder, this.item);
                return Unit.INSTANCE;
        }
    }
}
