/*
 * Callback that resets the filter datasource, reapplies filters with true and then applies
 * sky-window changes on the state store, returning Unit.
 */
package app.catalog.ui;

import app.filters.FiltersDatasource;
import app.location3.AppStateStore;
import app.status.CatalogFiltersManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFiltersAction implements Function0 {
    public final FiltersDatasource presenter;
    public final AppStateStore onDismiss;
    public final int kind;

    public ResetFiltersAction(FiltersDatasource presenter, AppStateStore onDismiss, int i) {
        this.kind = i;
        this.presenter = presenter;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both kinds run the same three steps in the same order. The reset comes first, so the
        // later steps run after the values are cleared.
        switch (this.kind) {
            case 0:
                this.presenter.resetFilters();
                CatalogFiltersManager.applyFilters(true);
                this.onDismiss.applySkyWindowChanges();
                return Unit.INSTANCE;
            default:
                this.presenter.resetFilters();
                CatalogFiltersManager.applyFilters(true);
                this.onDismiss.applySkyWindowChanges();
                return Unit.INSTANCE;
        }
    }
}
