/*
 * Click callback for the catalog filter form. The variant chosen at construction picks one change
 * to a FiltersDatasource, and every path then calls CatalogFiltersManager.applyFilters(true) so
 * the change takes effect. Only the fallback path also saves the filters afterwards.
 */
package app.filters;

import app.status.CatalogFiltersManager;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class InstrumentSelectAction implements Function0 {
    public final int variant;
    public final FiltersDatasource owner;

    public InstrumentSelectAction(FiltersDatasource catalogFilterFormManager, int i) {
        this.variant = i;
        this.owner = catalogFilterFormManager;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 toggle one value under the instrument_type key, 2 toggles astronomical
        // objects and 3 resets the filters.
        switch (this.variant) {
            case 0: 
                this.owner.toggleItem("instrument_type", "telescope");
                CatalogFiltersManager.applyFilters(true);
                return Unit.INSTANCE;
            case 1: 
                this.owner.toggleItem("instrument_type", "binocular");
                CatalogFiltersManager.applyFilters(true);
                return Unit.INSTANCE;
            case 2: 
                this.owner.toggleAstronomicalObjects();
                CatalogFiltersManager.applyFilters(true);
                return Unit.INSTANCE;
            case 3: 
                this.owner.resetFilters();
                CatalogFiltersManager.applyFilters(true);
                return Unit.INSTANCE;
        }
        // Any variant other than 0 to 3 toggles astronomical objects like variant 2 does, but also
        // persists the result with saveFilters after applying it.
        FiltersDatasource catalogFilterFormManager = this.owner;
        catalogFilterFormManager.toggleAstronomicalObjects();
        CatalogFiltersManager.applyFilters(true);
        catalogFilterFormManager.saveFilters();
        return Unit.INSTANCE;
    }
}
