/*
 * Sets the catalog display mode when invoked. It hands onStateChange a copy of the captured menu
 * state with the new mode, reports the mode through the callbacks object, then runs onDone.
 */
package app.catalog.components;

import kotlin.jvm.functions.Function1;

import app.data.geo.ViewMode;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/* Switches the catalog between list and grid display. */
public final class ViewModeSwitch implements Function0 {
    /**
     * 0 picks LIST. Any other value, including negatives, picks GRID.
     */
    public final int kind;
    public final Function1 onStateChange;
    /**
     * This is the snapshot captured at construction. Every invoke builds its copy from this
     * object, never from a newer menu state.
     */
    public final CatalogOptionsMenuState state;
    public final UniCatalogOptionsMenuCallbacks callbacks;
    public final Function0 onDone;

    public ViewModeSwitch(Function1 onStateChange, CatalogOptionsMenuState state, UniCatalogOptionsMenuCallbacks callbacks, Function0 onDone, int kind) {
        this.kind = kind;
        this.onStateChange = onStateChange;
        this.state = state;
        this.callbacks = callbacks;
        this.onDone = onDone;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches run the same steps in order: local state update, display-mode callback,
        // then onDone. If an earlier step throws, the later ones are skipped.
        switch (this.kind) {
            case 0: {
                CatalogOptionsMenuState catalogOptionsMenuState = this.state;
                ViewMode viewMode = ViewMode.LIST;
                // The copy keeps all current values except the display mode, which becomes viewMode.
                this.onStateChange.invoke(catalogOptionsMenuState.copy(catalogOptionsMenuState.getSelectedFilter(), catalogOptionsMenuState.getSelectedSort(), viewMode, catalogOptionsMenuState.isSkyWindowEnabled(), catalogOptionsMenuState.getLocationName(), catalogOptionsMenuState.isTelescopeSelected(), catalogOptionsMenuState.isBinocularsSelected(), catalogOptionsMenuState.getSelectedCelestialFilters(), catalogOptionsMenuState.isAllCelestialSelected(), catalogOptionsMenuState.getTerrestrialCategoryStates(), catalogOptionsMenuState.getShowFilterCategories(), catalogOptionsMenuState.getHasModifiedFilters()));
                // The callback receives the same ViewMode value that went into the copy, so the
                // listener and the state agree.
                this.callbacks.getOnDisplayModeChange().invoke(viewMode);
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
            default: {
                CatalogOptionsMenuState catalogOptionsMenuState = this.state;
                ViewMode viewMode = ViewMode.GRID;
                // Identical to branch 0 apart from GRID. Any change to the copy's argument list
                // must be made in both branches.
                this.onStateChange.invoke(catalogOptionsMenuState.copy(catalogOptionsMenuState.getSelectedFilter(), catalogOptionsMenuState.getSelectedSort(), viewMode, catalogOptionsMenuState.isSkyWindowEnabled(), catalogOptionsMenuState.getLocationName(), catalogOptionsMenuState.isTelescopeSelected(), catalogOptionsMenuState.isBinocularsSelected(), catalogOptionsMenuState.getSelectedCelestialFilters(), catalogOptionsMenuState.isAllCelestialSelected(), catalogOptionsMenuState.getTerrestrialCategoryStates(), catalogOptionsMenuState.getShowFilterCategories(), catalogOptionsMenuState.getHasModifiedFilters()));
                this.callbacks.getOnDisplayModeChange().invoke(viewMode);
                this.onDone.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
