/*
 * Compose content lambda that draws one rectangle on the map for each offline tile id. It reads
 * OfflineDataState from the given State and merges the available, installed, to-add and to-remove
 * id sets. For each id it looks up the bounds through the manager's module container and colours
 * the polygon by the id's pending status. Reading state.getValue() during composition lets Compose
 * rerun this content when that state changes.
 */
package app.offline;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;

import app.bindings.AccountScreenContent;
import app.collectionkit.SetOps;
import kotlin.jvm.functions.Function2;
import app.maps.util.MapUtils;
import app.rentaria.ModuleContainer;
import app.rentaria.OfflineTileBounds;
import kotlin.Unit;

import com.google.android.gms.maps.model.LatLng;

import java.util.Iterator;
import java.util.List;

public final class OfflineSelectionOverlay implements Function2 {
    public final OfflineDataManager manager;
    public final long selectedColor;
    public final long startColor;
    public final long endColor;
    public final long strokeWidth;
    public final State state;

    public OfflineSelectionOverlay(OfflineDataManager offlineDataManager, long j, long j2, long j3, long j4, State state) {
        this.manager = offlineDataManager;
        this.startColor = j;
        this.endColor = j2;
        this.selectedColor = j3;
        this.strokeWidth = j4;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // When the changed flags show nothing new and the composer allows skipping, the else
        // branch skips the whole group and draws nothing.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1827187659, intValue, -1, "com.fentavel.valrevik.v5.ui.screens.settings.screens.offline.UniOfflineDataPickerView.<anonymous>.<anonymous>.<anonymous> (UniOfflineDataPickerView.kt:196)");
            }
            State state = this.state;
            Iterator it = SetOps.union(SetOps.union(SetOps.union(((OfflineDataState) state.getValue()).availableOgIds, (Iterable) ((OfflineDataState) state.getValue()).installedOgIds), (Iterable) ((OfflineDataState) state.getValue()).toAddOgIds), (Iterable) ((OfflineDataState) state.getValue()).toRemoveOgIds).iterator();
            while (it.hasNext()) {
                long longValue = ((Number) it.next()).longValue();
                // Each loop pass gets its own replace group, begun and ended even when no polygon
                // is drawn, so the composer's groups stay balanced.
                composer.startReplaceGroup(-667328453);
                OfflineDataManager offlineDataManager = this.manager;
                List emptyList = null;
                // An id gets no polygon when the manager is disabled or when tileBoundsOf returns
                // null for it.
                if (offlineDataManager.enabled) {
                    offlineDataManager.moduleContainer.getClass();
                    OfflineTileBounds offlineTileBounds = ModuleContainer.tileBoundsOf(longValue);
                    if (offlineTileBounds != null) {
                        // Corners run north-west, north-east, south-east, south-west, tracing the
                        // tile's rectangle in order.
                        emptyList = kotlin.collections.ArraysKt.asList(new LatLng[]{new LatLng(offlineTileBounds.north, offlineTileBounds.west), new LatLng(offlineTileBounds.north, offlineTileBounds.east), new LatLng(offlineTileBounds.south, offlineTileBounds.east), new LatLng(offlineTileBounds.south, offlineTileBounds.west)});
                    }
                }
                if (emptyList != null) {
                    // Colour precedence: to-remove takes startColor, then to-add takes endColor,
                    // then installed takes selectedColor, otherwise transparent. Example: an id
                    // that is both installed and queued for removal is drawn with startColor, and
                    // an id that is only available is drawn transparent.
                    AccountScreenContent.drawPolygon(emptyList, ((OfflineDataState) state.getValue()).toRemoveOgIds.contains(Long.valueOf(longValue)) ? this.startColor : ((OfflineDataState) state.getValue()).toAddOgIds.contains(Long.valueOf(longValue)) ? this.endColor : ((OfflineDataState) state.getValue()).installedOgIds.contains(Long.valueOf(longValue)) ? this.selectedColor : Color.Companion.getTransparent_0d7_KjU(), null, this.strokeWidth, 1.0f, false, null, composer, 100859904, 0);
                }
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
