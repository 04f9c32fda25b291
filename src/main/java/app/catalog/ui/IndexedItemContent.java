/*
 * Renders one row of an indexed list of search results. Each call takes the CatalogSearchResult at
 * the given index, shows its display name and derives the title, label, icon, lapse id, favorite
 * flag, visibility and instrument flags from the wrapped SkyObject. Two callbacks are cached in
 * composer slots. A DeferredAction handles the click and is rebuilt when the repository, scope,
 * favorites store or result changes. A DismissAction is built from the keyboard controller, focus
 * manager, actions function and result. The row is skipped when Compose reports the scope and
 * index unchanged.
 */
package app.catalog.ui;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.auth.AccountRepository;
import app.catalog.components.CellCatalogList;
import app.catalog3.CatalogSearchResult;
import app.catalog3.Celestial;
import app.catalog3.SkyObject;
import app.compose.lambda.DismissAction;
import app.data.geo.InstrumentType;
import app.favorites.FavoritesStore;
import app.maps.util.MapUtils;
import app.ui.compose.DeferredAction;

import app2.A_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

public final class IndexedItemContent implements Function4 {
    public final List items;
    public final Context context;
    public final FavoritesStore filters;
    public final AccountRepository navigator;
    public final CoroutineScope scope;
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;
    /**
     * Function handed to DismissAction together with the result.
     */
    public final Function1 actions;
    public final MutableState selectionState;

    public IndexedItemContent(List list, Context context, FavoritesStore favoritesStore, AccountRepository accountRepository, CoroutineScope coroutineScope, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, Function1 actions, MutableState mutableState) {
        this.items = list;
        this.context = context;
        this.filters = favoritesStore;
        this.navigator = accountRepository;
        this.scope = coroutineScope;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.actions = actions;
        this.selectionState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // Despite this local name, obj2 carries the item index; obj4 carries the change flags.
        int $changed = ((Number) obj2).intValue();
        Composer it = (Composer) obj3;
        int $changed4 = ((Number) obj4).intValue();
        LazyItemScope $this$itemsIndexed = (LazyItemScope) obj;
        int index = $changed;
        int $dirty = $changed4;
        // An unknown scope state (bits 1-2 clear) is resolved by asking the composer: 4 if
        // changed, 2 if not.
        if (($changed4 & 6) == 0) {
            $dirty |= !it.changed($this$itemsIndexed) ? 2 : 4;
        }
        // Reading $dirty here is the same as reading the incoming flags, since the step above only
        // touches bits 1-2. 32 marks a changed index and 16 an unchanged one.
        if (($dirty & 48) == 0) {
            $dirty |= (!it.changed(index)) ? 16 : 32;
        }
        // Only the pattern 146 under mask 147 skips the row. For instance, a first call with both
        // arguments changed gives 4 | 32 = 36, which masks to 0, so the body runs.
        if (it.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, $dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            CatalogSearchResult result = (CatalogSearchResult) this.items.get(index);
            it.startReplaceGroup(607886338);
            // The row's first text comes from the result's display name, while the other fields
            // come from the wrapped item.
            String str = result.displayName;
            SkyObject item = result.item;
            String title = MapUtils.resolveTitleString(item, this.context);
            String label = UniCatalogScreenKt.formatItemLabel(item);
            int iconRes = MapUtils.getIconResId(item, this.context);
            A_2 lapseId = UniCatalogScreenKt.extractLapseId(item);
            FavoritesStore favoritesStore = this.filters;
            boolean favoriteStatus = favoritesStore.isFavorite(item.getResourceKey());
            boolean isAboveHorizon = item.isVisible();
            boolean isBinocular = item.getViewMode() == InstrumentType.BINOCULAR || item.getViewMode() == InstrumentType.BOTH;
            boolean isTelescope = item.getViewMode() == InstrumentType.TELESCOPE || item.getViewMode() == InstrumentType.BOTH;
            boolean isCatalogSky = item instanceof Celestial;
            boolean changedNavigator = it.changedInstance(this.navigator);
            AccountRepository repository = this.navigator;
            boolean changedScope = it.changedInstance(this.scope);
            CoroutineScope coroutineScope = this.scope;
            // Keys on the result rather than the item, so a different result object wrapping the
            // same item still rebuilds the click action.
            boolean invalid$iv$iv = changedNavigator | changedScope | it.changedInstance(favoritesStore) | it.changedInstance((Object) result);
            Object $this$cache$iv$iv = it.rememberedValue();
            if (invalid$iv$iv || $this$cache$iv$iv == Composer.Companion.getEmpty()) {
                $this$cache$iv$iv = new DeferredAction(result, repository, coroutineScope, this.selectionState, favoritesStore);
                it.updateRememberedValue($this$cache$iv$iv);
            }
            Function0 function0 = (Function0) $this$cache$iv$iv;
            SoftwareKeyboardController softwareKeyboardController = this.keyboardController;
            // The keyboard controller and actions use changed, while the focus manager and result
            // use changedInstance. All four are evaluated because | does not short-circuit.
            boolean invalid$iv$iv2 = it.changed(softwareKeyboardController) | it.changedInstance(this.focusManager) | it.changed(this.actions) | it.changedInstance((Object) result);
            Object $this$cache$iv$iv2 = it.rememberedValue();
            if (invalid$iv$iv2 || $this$cache$iv$iv2 == Composer.Companion.getEmpty()) {
                $this$cache$iv$iv2 = new DismissAction(softwareKeyboardController, this.focusManager, this.actions, result, 1);
                it.updateRememberedValue($this$cache$iv$iv2);
            }
            // Compact and the following flag are fixed false here, unlike the catalog list, where
            // compact comes from a field.
            CellCatalogList.CellItem(str, title, label, iconRes, lapseId, favoriteStatus, function0, (Function0) $this$cache$iv$iv2, null, isAboveHorizon, false, false, isBinocular, isTelescope, isCatalogSky, it, 0, 0, 3328);
            it.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            it.skipToGroupEnd();
        }
        Unit unitValue = Unit.INSTANCE;
        return unitValue;
    }
}
