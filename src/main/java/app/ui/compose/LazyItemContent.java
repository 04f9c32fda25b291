/*
 * Renders one row of a lazy list for a given index, in one of two modes fixed by the constructor
 * that built the instance. The favorites mode reads a FavoriteItem, remembers two click callbacks
 * keyed on the stores, scope and item, and passes them to FavoriteListItem. The swipe mode reads a
 * SkyObject, remembers a confirm callback and a swipe state, and wraps the row content in a
 * SwipeToDismissBox. Both modes first fold the caller's changed flags into a dirty mask, which can
 * let the composer skip the row body.
 */
package app.ui.compose;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import app.catalog.CatalogStore;
import app.catalog3.SkyObject;
import app.compose.lambda.SwipeDismissContent;
import app.compose.lambda.SwipeDismissDefaults;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import app.coroutine.WatchLaterStore;
import app.favorites.FavoritesStore;
import app.favorites.model.FavoriteItem;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Item content of a lazy list: kind 0 draws a favorite row, kind 1 a swipe-to-dismiss row of sky objects.
public final class LazyItemContent implements Function4 {
    /**
     * 0 means a favorites row and any other value means a swipe row. The other fields hold
     * different types in each mode: onAction is a CatalogStore or a Function1, and onClick is
     * a FavoritesStore or a Function0. invoke casts each field by kind, so build instances only
     * through the matching constructor.
     */
    public final int kind;
    /**
     * Indexed directly by the row index in invoke, so it must hold at least index + 1 elements,
     * and each element must have the type the mode casts to.
     */
    public final List items;
    /**
     * Holds a CoroutineScope in the favorites mode and a WatchLaterStore in the swipe mode, and is
     * cast to one of these by kind.
     */
    public final Object scope;
    public final Function1 onSwipe;
    public final Object onAction;
    public final Object onClick;

    /**
     * Swipe-mode constructor: it sets kind to 1, so invoke takes the default branch.
     */
    public LazyItemContent(List items, WatchLaterStore store, Function1 onSwipe, Function1 onAction,
            Function0 onClick) {
        kind = 1;
        this.items = items;
        this.scope = store;
        this.onSwipe = onSwipe;
        this.onAction = onAction;
        this.onClick = onClick;
    }

    /**
     * Favorites-mode constructor: it stores catalogStore in onAction and favoritesStore in
     * onClick, which is the layout case 0 of invoke expects.
     */
    public LazyItemContent(List items, CoroutineScope scope, CatalogStore catalogStore, Function1 onSwipe,
            FavoritesStore favoritesStore) {
        kind = 0;
        this.items = items;
        this.scope = scope;
        this.onAction = catalogStore;
        this.onSwipe = onSwipe;
        this.onClick = favoritesStore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Unit unitValue = Unit.INSTANCE;
        switch (kind) {
            case 0:
                {
                    LazyItemScope itemScope = (LazyItemScope) obj;
                    int index = ((Number) obj2).intValue();
                    Composer composer = (Composer) obj3;
                    int changed = ((Number) obj4).intValue();
                    int dirty;
                    // When bits 1–2 of changed are clear, the caller has not reported on the
                    // scope, so this branch compares the scope itself and records 4 if it changed
                    // or 2 if it did not.
                    if ((changed & 6) == 0) {
                        dirty = changed | (composer.changed(itemScope) ? 4 : 2);
                    } else {
                        dirty = changed;
                    }
                    // The index uses bits 4–5 in the same way: 32 if changed, 16 if not. For
                    // example, with changed = 0 and neither argument changed, dirty becomes 2 | 16
                    // = 18.
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    // The body is skipped only when dirty & 0x93 equals 146 and the composer
                    // agrees. With dirty = 18, the masked value is 18, which is not 146, so the
                    // body runs.
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(802480018, dirty, -1,
                                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                        }
                        FavoriteItem item = (FavoriteItem) items.get(index);
                        // This group must be closed by the endReplaceGroup below on the same path;
                        // skipToGroupEnd handles the skipped path.
                        composer.startReplaceGroup(2117281596);
                        boolean constantChanged = composer.changed(1);
                        CoroutineScope coroutineScope = (CoroutineScope) scope;
                        boolean invalid = constantChanged | composer.changedInstance(coroutineScope)
                                | composer.changedInstance((CatalogStore) onAction) | composer.changed(onSwipe);
                        FavoritesStore favoritesStore = (FavoritesStore) onClick;
                        boolean clickInvalid = composer.changedInstance(favoritesStore) | invalid
                                | composer.changed(item);
                        // Remembered slots are read in call order, so this first slot always holds
                        // the open action and the second holds the FavoriteItemAction. Reordering
                        // these reads would hand each callback the other's stored value.
                        Object clickAction = composer.rememberedValue();
                        // The action is rebuilt when any of its captured inputs changed or the
                        // slot is still empty on first composition. Otherwise the same instance is
                        // reused, so FavoriteListItem receives a stable callback.
                        if (clickInvalid || clickAction == Composer.Companion.getEmpty()) {
                            OpenFavoriteAction action = new OpenFavoriteAction(item, (CoroutineScope) scope,
                                    (CatalogStore) onAction, onSwipe, favoritesStore);
                            composer.updateRememberedValue(action);
                            clickAction = action;
                        }
                        Function0 onItemClick = (Function0) clickAction;
                        // This callback's key covers only the scope, the favorites store and the
                        // item, so changes to the catalog store or onSwipe alone do not rebuild
                        // it.
                        boolean secondInvalid = composer.changedInstance(coroutineScope)
                                | composer.changedInstance(favoritesStore) | composer.changed(item);
                        Object secondAction = composer.rememberedValue();
                        if (secondInvalid || secondAction == Composer.Companion.getEmpty()) {
                            secondAction = new FavoriteItemAction(item, coroutineScope, favoritesStore, 0);
                            composer.updateRememberedValue(secondAction);
                        }
                        FavoritesListScreenKt.FavoriteListItem(item, onItemClick, (Function0) secondAction, composer, 0);
                        composer.endReplaceGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unitValue;
                }
            default:
                {
                    LazyItemScope itemScope = (LazyItemScope) obj;
                    int index = ((Number) obj2).intValue();
                    Composer composer = (Composer) obj3;
                    int changed = ((Number) obj4).intValue();
                    int dirty;
                    if ((changed & 6) == 0) {
                        dirty = changed | (composer.changed(itemScope) ? 4 : 2);
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(802480018, dirty, -1,
                                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)");
                        }
                        SkyObject skyObject = (SkyObject) items.get(index);
                        composer.startReplaceGroup(1618757488);
                        skyObject.getId();
                        WatchLaterStore store = (WatchLaterStore) scope;
                        // The confirm callback captures the store and the current sky object, so
                        // it is rebuilt whenever either instance changes.
                        boolean invalid = composer.changedInstance(store) | composer.changedInstance(skyObject);
                        Object confirmChange = composer.rememberedValue();
                        if (invalid || confirmChange == Composer.Companion.getEmpty()) {
                            confirmChange = new StoreItemCallback(2, store, skyObject);
                            composer.updateRememberedValue(confirmChange);
                        }
                        // The default mask 5 sets bits 0 and 2, which match the two null
                        // arguments, so those parameters take their defaults and only the confirm
                        // callback is supplied.
                        SwipeToDismissBoxState state = SwipeToDismissBoxKt.rememberSwipeToDismissBoxState(null,
                                (Function1) confirmChange, null, composer, 0, 5);
                        ComposableLambda background = SwipeDismissDefaults.backgroundContent;
                        Function1 action = (Function1) onAction;
                        Function0 click = (Function0) onClick;
                        Function1 swipe = onSwipe;
                        // The row content is a remembered composable lambda with a fixed key. It
                        // captures this row's sky object, the store and the three caller
                        // callbacks, while the shared background lambda draws behind it.
                        SwipeToDismissBoxKt.SwipeToDismissBox(state, background, null, false, false, false, null,
                                ComposableLambdaKt.rememberComposableLambda(1578443574, true,
                                new SwipeDismissContent(skyObject, swipe, store, action, click), composer, 54),
                                composer, SwipeToDismissBoxState.$stable | 0xc00030, 124);
                        composer.endReplaceGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        // When the dirty check allows a skip, the whole replace group is left as
                        // it was, and none of the callbacks or the swipe state are touched.
                        composer.skipToGroupEnd();
                    }
                    return unitValue;
                }
        }
    }
}
