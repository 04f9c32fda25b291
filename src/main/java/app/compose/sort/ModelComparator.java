/*
 * Orders catalog search results by their match rank against a fixed sort key, with the rank
 * computed by the owning view model.
 */
package app.compose.sort;

import app.catalog3.CatalogSearchResult;
import app.quarator.util.AppUtils;

import java.util.Comparator;

public final class ModelComparator implements Comparator {
    public final UniSearchViewModel owner;
    public final String sortKey;

    public ModelComparator(UniSearchViewModel uniSearchViewModel, String str) {
        this.owner = uniSearchViewModel;
        this.sortKey = str;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        CatalogSearchResult catalogSearchResult = (CatalogSearchResult) obj;
        UniSearchViewModel uniSearchViewModel = this.owner;
        String str = this.sortKey;
        // Both ranks are recomputed on every comparison and then compared with
        // AppUtils.compareNullable. Elements that are not CatalogSearchResult throw
        // ClassCastException.
        return AppUtils.compareNullable(UniSearchViewModel.matchRank(uniSearchViewModel, catalogSearchResult, str), UniSearchViewModel.matchRank(uniSearchViewModel, (CatalogSearchResult) obj2, str));
    }
}
