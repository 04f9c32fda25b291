/*
 * Function0 over an OfflineArticleStore and one collection entry. Index 0 returns the store's
 * estimateSize result for the entry. Any other index calls downloadIfNeeded with the GuidedTours
 * type and the entry id, then returns Unit.
 */
package app.assistance;

public final class GuidedTourFunction implements kotlin.jvm.functions.Function0 {
    
    public final int index;
    public final app.tour2.OfflineArticleStore presenter;
    public final app.serial.UniHubCollectionEntry item;

    public GuidedTourFunction(app.tour2.OfflineArticleStore presenter, app.serial.UniHubCollectionEntry item, int index) {
        
        this.index = index;
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        
        switch(this.index) {
            case 0:
                return presenter.estimateSize(item);
            default:
                String str = item.id;
                presenter.downloadIfNeeded(app.serial.TourType.GuidedTours, str);
                return kotlin.Unit.INSTANCE;
        }
    }
}
