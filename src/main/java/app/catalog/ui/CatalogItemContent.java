/*
 * Renders one catalog cell in a lazy grid or a lazy list, chosen by kind: 0 draws a card for a
 * grid item, and any other value draws a row for an indexed list item. Each call reads the
 * SkyObject at the given index and derives its title, label, icon, lapse id, favorite flag,
 * visibility and instrument flags. It passes these to the cell composable with two click
 * callbacks. The callbacks are kept in composer slots and rebuilt only when one of their keys
 * changes, so a recomposition with the same inputs reuses the same Function0 instances. All of
 * this work is skipped when Compose reports that the scope and index are unchanged.
 */
package app.catalog.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.auth.AccountRepository;
import app.catalog.components.CellCatalogCards;
import app.catalog.components.CellCatalogList;
import app.catalog3.Celestial;
import app.catalog3.SkyObject;
import app.data.geo.InstrumentType;
import app.favorites.FavoritesStore;
import app.location3.AppStateStore;
import app.maps.util.MapUtils;

import app2.A_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

public final class CatalogItemContent implements Function4 {
    /**
     * Source list that both branches index with the position supplied by the lazy layout; get
     * throws if that position is outside the list.
     */
    public final List items;
    public final Context context;
    /**
     * Queried for the item's favorite flag and also passed on to the click action.
     */
    public final FavoritesStore filters;
    public final AccountRepository navigator;
    public final CoroutineScope scope;
    public final boolean enabled;
    public final AppStateStore listener;
    public final boolean compact;
    /**
     * Handed to ItemClickAction, while toggleState is handed to ToggleAction.
     */
    public final MutableState selectionState;
    public final MutableState toggleState;
    /**
     * Selects the branch in invoke. Each branch passes its own literal as the kind of the actions
     * it builds: 0 in the grid branch and 1 in the list branch.
     */
    public final int kind;

    public CatalogItemContent(List list, Context context, FavoritesStore favoritesStore, AccountRepository accountRepository, CoroutineScope coroutineScope, boolean z, AppStateStore appStateStore, boolean z2, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.items = list;
        this.context = context;
        this.filters = favoritesStore;
        this.navigator = accountRepository;
        this.scope = coroutineScope;
        this.enabled = z;
        this.listener = appStateStore;
        this.compact = z2;
        this.selectionState = mutableState;
        this.toggleState = mutableState2;
    }

    /**
     * Arguments arrive as scope, index, Composer and change flags, and the result is always Unit.
     */
    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int flags;
        switch (this.kind) {
            case 0:
                LazyGridItemScope $this$items = (LazyGridItemScope) obj;
                int i = ((Number) obj2).intValue();
                Composer it2 = (Composer) obj3;
                int $changed = ((Number) obj4).intValue();
                // Bits 1-2 (mask 6) describe the scope argument. When both are clear its state is
                // unknown, so the composer is asked and either 4 (different) or 2 (same) is
                // recorded.
                if (($changed & 6) == 0) {
                    flags = $changed | (it2.changed($this$items) ? 4 : 2);
                } else {
                    flags = $changed;
                }
                // Bits 4-5 (mask 48) do the same for the index, recording 32 when it changed and
                // 16 when it did not.
                if (($changed & 48) == 0) {
                    flags |= !it2.changed(i) ? 16 : 32;
                }
                // Mask 147 keeps bit 0, the two "same" bits and bit 7, and only the pattern 146
                // lets the body be skipped. Example: a first call with $changed 0 where both
                // arguments changed gives flags 4 | 32 = 36, and 36 & 147 is 0, so the body runs.
                if (it2.shouldExecute((flags & 147) != 146, flags & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1117249557, flags, -1, "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)");
                    }
                    // Casts to SkyObject, so an element of another type throws ClassCastException.
                    SkyObject item = (SkyObject) this.items.get(i);
                    // This group must be closed by endReplaceGroup below, before the trace end, to
                    // keep the composer's group stack balanced.
                    it2.startReplaceGroup(-837847433);
                    String str = item.getIdentifier();
                    String title = MapUtils.resolveTitleString(item, this.context);
                    String label = UniCatalogScreenKt.formatItemLabel(item);
                    int iconRes = MapUtils.getIconResId(item, this.context);
                    A_2 lapseId = UniCatalogScreenKt.extractLapseId(item);
                    FavoritesStore favoritesStore = this.filters;
                    boolean favoriteStatus = favoritesStore.isFavorite(item.getResourceKey());
                    boolean isAboveHorizon = item.isVisible();
                    // BOTH sets this flag and isTelescope, so a BOTH item yields true for both,
                    // while a BINOCULAR item yields true only here.
                    boolean isBinocular = item.getViewMode() == InstrumentType.BINOCULAR || item.getViewMode() == InstrumentType.BOTH;
                    boolean isTelescope = item.getViewMode() == InstrumentType.TELESCOPE || item.getViewMode() == InstrumentType.BOTH;
                    boolean isCatalogSky = item instanceof Celestial;
                    boolean changedNavigator = it2.changedInstance(this.navigator);
                    AccountRepository repository = this.navigator;
                    boolean changedScope = it2.changedInstance(this.scope);
                    CoroutineScope coroutineScope = this.scope;
                    // Keys for the cached click action are the repository, scope, favorites store
                    // and item. The non-short-circuit | makes every changed call run, which the
                    // composer needs so each key's slot is read and updated in order.
                    boolean invalid$iv$iv = changedNavigator | changedScope | it2.changedInstance(favoritesStore) | it2.changedInstance((Object) item);
                    Object $this$cache$iv$iv = it2.rememberedValue();
                    // A new ItemClickAction is built on first composition (empty slot) or when any
                    // key changed; otherwise the remembered instance is reused.
                    if (invalid$iv$iv || $this$cache$iv$iv == Composer.Companion.getEmpty()) {
                        $this$cache$iv$iv = new ItemClickAction(item, repository, coroutineScope, this.selectionState, favoritesStore, 0);
                        it2.updateRememberedValue($this$cache$iv$iv);
                    }
                    Function0 function0 = (Function0) $this$cache$iv$iv;
                    boolean z = this.enabled;
                    // Keys for the toggle action: the constant false and the two null keys hold
                    // fixed slots in the key sequence alongside enabled, the state store and the
                    // item.
                    boolean changed = it2.changed(false) | it2.changed(z);
                    AppStateStore appStateStore = this.listener;
                    boolean invalid$iv$iv2 = changed | it2.changedInstance(appStateStore) | it2.changed((Object) null) | it2.changed((Object) null) | it2.changedInstance((Object) item);
                    Object $this$cache$iv$iv2 = it2.rememberedValue();
                    if (invalid$iv$iv2 || $this$cache$iv$iv2 == Composer.Companion.getEmpty()) {
                        $this$cache$iv$iv2 = new ToggleAction(item, z, appStateStore, this.toggleState, 0);
                        it2.updateRememberedValue($this$cache$iv$iv2);
                    }
                    // The card takes the identifier, title, label, icon, lapse id, favorite flag,
                    // click and toggle callbacks, a null argument, visibility, compact mode and
                    // the three boolean flags, followed by the composer and fixed masks.
                    CellCatalogCards.CellCatalogCard(str, title, label, iconRes, lapseId, favoriteStatus, function0, (Function0) $this$cache$iv$iv2, null, isAboveHorizon, this.compact, isBinocular, isTelescope, isCatalogSky, it2, 805306368, 0);
                    it2.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skip path: when the inputs are reported unchanged, the composer jumps past
                    // this item's group and keeps what it drew before.
                    it2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // List branch with the same steps as the grid branch, but using LazyItemScope, a
            // different group key, action kind 1 and CellCatalogList.CellItem.
            default:
                LazyItemScope $this$itemsIndexed = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                Composer it3 = (Composer) obj3;
                int $dirty = ((Number) obj4).intValue();
                if (($dirty & 6) == 0) {
                    // Same scope bits as above, ORed into $dirty: 2 means same and 4 means
                    // changed.
                    $dirty |= !it3.changed($this$itemsIndexed) ? 2 : 4;
                }
                if (($dirty & 48) == 0) {
                    $dirty |= (!it3.changed(index)) ? 16 : 32;
                }
                if (it3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2039820996, $dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
                    }
                    SkyObject item2 = (SkyObject) this.items.get(index);
                    it3.startReplaceGroup(-591059238);
                    String str2 = item2.getIdentifier();
                    String title2 = MapUtils.resolveTitleString(item2, this.context);
                    String label2 = UniCatalogScreenKt.formatItemLabel(item2);
                    int iconRes2 = MapUtils.getIconResId(item2, this.context);
                    A_2 lapseId2 = UniCatalogScreenKt.extractLapseId(item2);
                    FavoritesStore favoritesStore2 = this.filters;
                    boolean favoriteStatus2 = favoritesStore2.isFavorite(item2.getResourceKey());
                    boolean isAboveHorizon2 = item2.isVisible();
                    boolean isBinocular2 = item2.getViewMode() == InstrumentType.BINOCULAR || item2.getViewMode() == InstrumentType.BOTH;
                    boolean isTelescope2 = item2.getViewMode() == InstrumentType.TELESCOPE || item2.getViewMode() == InstrumentType.BOTH;
                    boolean isCatalogSky2 = item2 instanceof Celestial;
                    boolean changedNavigator2 = it3.changedInstance(this.navigator);
                    AccountRepository repository2 = this.navigator;
                    boolean changedScope2 = it3.changedInstance(this.scope);
                    CoroutineScope coroutineScope2 = this.scope;
                    boolean invalid$iv$iv3 = changedNavigator2 | changedScope2 | it3.changedInstance(favoritesStore2) | it3.changedInstance((Object) item2);
                    Object $this$cache$iv$iv3 = it3.rememberedValue();
                    if (invalid$iv$iv3 || $this$cache$iv$iv3 == Composer.Companion.getEmpty()) {
                        $this$cache$iv$iv3 = new ItemClickAction(item2, repository2, coroutineScope2, this.selectionState, favoritesStore2, 1);
                        it3.updateRememberedValue($this$cache$iv$iv3);
                    }
                    Function0 function02 = (Function0) $this$cache$iv$iv3;
                    boolean z2 = this.enabled;
                    boolean changed2 = it3.changed(false) | it3.changed(z2);
                    AppStateStore appStateStore2 = this.listener;
                    boolean invalid$iv$iv4 = changed2 | it3.changedInstance(appStateStore2) | it3.changed((Object) null) | it3.changed((Object) null) | it3.changedInstance((Object) item2);
                    Object $this$cache$iv$iv4 = it3.rememberedValue();
                    if (invalid$iv$iv4 || $this$cache$iv$iv4 == Composer.Companion.getEmpty()) {
                        $this$cache$iv$iv4 = new ToggleAction(item2, z2, appStateStore2, this.toggleState, 1);
                        it3.updateRememberedValue($this$cache$iv$iv4);
                    }
                    // Compared with the grid card, the row takes an extra false before the
                    // instrument flags and ends with a different mask.
                    CellCatalogList.CellItem(str2, title2, label2, iconRes2, lapseId2, favoriteStatus2, function02, (Function0) $this$cache$iv$iv4, null, isAboveHorizon2, this.compact, false, isBinocular2, isTelescope2, isCatalogSky2, it3, 0, 0, 2304);
                    it3.endReplaceGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    it3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
