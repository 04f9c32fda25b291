/*
 * Zero-argument click callback that forwards its captured item, repository, coroutine scope,
 * selection state and favorites store to UniCatalogScreenKt.handleItemClick and returns Unit.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.auth.AccountRepository;
import app.catalog3.SkyObject;
import app.favorites.FavoritesStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class ItemClickAction implements Function0 {
    public final SkyObject item;
    public final AccountRepository navigator;
    public final CoroutineScope scope;
    public final MutableState selectionState;
    public final FavoritesStore filterHolder;
    /**
     * Grid cells pass 0 and list rows pass 1. Both branches of invoke make the identical call, so
     * this value does not change the result.
     */
    public final int kind;

    public ItemClickAction(SkyObject skyObject, AccountRepository accountRepository, CoroutineScope coroutineScope, MutableState mutableState, FavoritesStore favoritesStore, int i) {
        this.kind = i;
        this.item = skyObject;
        this.navigator = accountRepository;
        this.scope = coroutineScope;
        this.selectionState = mutableState;
        this.filterHolder = favoritesStore;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The argument order differs from the fields: the item is passed last.
        switch (this.kind) {
            case 0:
                UniCatalogScreenKt.handleItemClick(this.navigator, this.scope, this.selectionState, this.filterHolder, this.item);
                return Unit.INSTANCE;
            default:
                UniCatalogScreenKt.handleItemClick(this.navigator, this.scope, this.selectionState, this.filterHolder, this.item);
                return Unit.INSTANCE;
        }
    }
}
