/*
 * Saved state for a suspended OfflineArticleStore.downloadAll call. Its fields keep the asset
 * list, the whatsnew directory, a Callback, the localPaths map, an iterator with the current asset
 * and two counters across the suspension. Resuming stores the value, sets label's sign bit and
 * re-enters the static downloadAll with the store, three nulls and this object.
 */
package app.tour2;

import app.uni.models.OfflineArticleAsset;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import functions.Callback;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadArticlesContinuation extends ContinuationImpl {
    public List assets;
    public File whatsnewDir;
    public Callback callback;
    public Map localPaths;
    public Iterator iterator;
    public OfflineArticleAsset asset;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final OfflineArticleStore this$0;

    public DownloadArticlesContinuation(OfflineArticleStore offlineArticleStore, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = offlineArticleStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return OfflineArticleStore.downloadAll(this.this$0, null, null, null, this);
    }
}
