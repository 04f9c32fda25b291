/*
 * Draws the trailing clear button of three search bars, chosen by variant: 0 is favorites, 1 is
 * catalog, and any other value is gallery. Each branch first decides from the changed flags
 * whether to run or skip, then opens an optional trace section. When the query has text, it emits
 * an IconButton whose click handler is a remembered SelectionCallback wrapping onClear. The
 * branches differ only in group keys, trace labels, the SelectionCallback variant and the icon
 * content they pass.
 */
package app.ui.compose;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.catalog.components.ComposableLambdaHolder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.gallery.GalleryComposables;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SearchBarTrailingIcon implements Function2 {
    public final int variant;
    public final String query;
    /**
     * Receives the new query text; every SelectionCallback made in this class calls it with an
     * empty string.
     */
    public final Function1 onClear;

    public SearchBarTrailingIcon(int i, String str, Function1 oneArgFunction) {
        this.variant = i;
        this.query = str;
        this.onClear = oneArgFunction;
    }

    // Shows a clear button in the search bar only while the query is not empty.
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The first argument is false only when the low two bits of the changed value
                // equal 2, so 2 or 6 give false with bit 0 clear. A value of 0, 1 or 3 gives true,
                // and the body runs.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Tracing starts only while a trace is in progress, and the matching
                    // traceEventEnd below checks the same condition, so start and end stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1353041472, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniFavorites.ui.screens.FavoritesSearchBar.<anonymous>.<anonymous>.<anonymous> (UniFavoritesListScreen.kt:448)");
                    }
                    // An empty query still opens and closes its own group under a different key,
                    // so the composer sees a stable group in either state and no button is shown;
                    // a null query throws NullPointerException here.
                    if (this.query.length() > 0) {
                        composer.startReplaceGroup(-190354972);
                        Function1 oneArgFunction = this.onClear;
                        boolean changed = composer.changed(oneArgFunction);
                        Object obj = composer.rememberedValue();
                        // The handler is rebuilt only when onClear differs from the last
                        // composition or nothing has been stored yet, which
                        // Composer.Companion.getEmpty marks. Otherwise the stored instance is
                        // reused, so IconButton receives the same object.
                        if (changed || obj == Composer.Companion.getEmpty()) {
                            obj = new SelectionCallback(oneArgFunction, 0);
                            composer.updateRememberedValue(obj);
                        }
                        // The icon content comes from a shared singleton holder, and each branch
                        // passes its own holder's clearIcon.
                        IconButtonKt.IconButton((Function0) obj, null, false, null, null, null, ComposableSingletons.clearIcon, composer, 1572864, 62);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-189926366);
                        composer.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When the body does not run, skipToGroupEnd keeps what the previous
                    // composition emitted instead of emitting anything new.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) changedArg).intValue();
                if (composer2.shouldExecute((intValue2 & 3) != 2, intValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(93575233, intValue2, -1, "com.fentavel.valrevik.v5.uniModules.uniCatalog.components.UniCatalogSearchBar.<anonymous>.<anonymous>.<anonymous> (UniCatalogSearchBar.kt:115)");
                    }
                    if (this.query.length() > 0) {
                        composer2.startReplaceGroup(266055495);
                        Function1 oneArgFunction2 = this.onClear;
                        boolean changed2 = composer2.changed(oneArgFunction2);
                        Object obj2 = composer2.rememberedValue();
                        if (changed2 || obj2 == Composer.Companion.getEmpty()) {
                            // Variant 6 of SelectionCallback, like 0 and 19 in the sibling
                            // branches, passes an empty string to onClear.
                            obj2 = new SelectionCallback(oneArgFunction2, 6);
                            composer2.updateRememberedValue(obj2);
                        }
                        IconButtonKt.IconButton((Function0) obj2, null, false, null, null, null, ComposableLambdaHolder.clearIcon, composer2, 1572864, 62);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(266480257);
                        composer2.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Integer) changedArg).intValue();
                if (composer3.shouldExecute((intValue3 & 3) != 2, intValue3 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2067991513, intValue3, -1, "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.GallerySearchBar.<anonymous>.<anonymous>.<anonymous> (UniGalleryScreen.kt:534)");
                    }
                    if (this.query.length() > 0) {
                        composer3.startReplaceGroup(524334379);
                        Function1 oneArgFunction3 = this.onClear;
                        boolean changed3 = composer3.changed(oneArgFunction3);
                        Object obj3 = composer3.rememberedValue();
                        if (changed3 || obj3 == Composer.Companion.getEmpty()) {
                            obj3 = new SelectionCallback(oneArgFunction3, 19);
                            composer3.updateRememberedValue(obj3);
                        }
                        IconButtonKt.IconButton((Function0) obj3, null, false, null, null, null, GalleryComposables.clearIcon, composer3, 1572864, 62);
                        composer3.endReplaceGroup();
                    } else {
                        composer3.startReplaceGroup(524762985);
                        composer3.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
