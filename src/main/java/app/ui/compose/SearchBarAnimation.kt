/*
 * Content lambda for an AnimatedVisibility block that draws a search bar's close button, with id
 * choosing one of three call sites. Each branch sizes the button from size, remembers a
 * ClearFocusAction built from onSearch, keyboardController and focusManager in the composer's slot
 * table, and passes it to UniCloseButton.showCloseButton. Tracing brackets the branch only while a
 * trace is in progress. The remembered action is rebuilt whenever one of its three inputs changes,
 * so the button gets a callback made from current inputs.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import ui.components.UniCloseButton

class SearchBarAnimation(
    @JvmField val size: Float,
    @JvmField val onSearch: Function1<Any?, Any?>,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val focusManager: FocusManager,
    @JvmField val id: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changedFlags: Any?): Any? {
        // The scope cast only checks the type. changedFlags carries the recomposition change bits
        // and is forwarded to traceEventStart.
        scope as AnimatedVisibilityScope
        val composer = composerArg as Composer
        val intValue = changedFlags as Int
        when (id) {
            0 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        137344607, intValue, -1,
                        "com.fentavel.valrevik.v5.uniModules.uniFavorites.ui.screens.FavoritesSearchBar.<anonymous>.<anonymous>.<anonymous> (UniFavoritesListScreen.kt:475)",
                    )
                }
                // size is read as a dp value, so a size of 24f gives a 24.dp by 24.dp box.
                val modifier = Modifier.size(Dp(size))
                // The non-short-circuiting or makes every changed call run and record its argument
                // in the slot table on each composition; short-circuiting would skip slots and
                // misalign later reads.
                val invalid = composer.changed(onSearch) or
                    composer.changed(keyboardController) or
                    composer.changedInstance(focusManager)
                // rememberedValue returns Composer.Empty on the first composition, which forces
                // the action to be built even when no input is marked as changed.
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    onClick = ClearFocusAction(onSearch, keyboardController, focusManager, 0)
                    composer.updateRememberedValue(onClick)
                }
                // The cast to () -> Unit throws unless the remembered ClearFocusAction is a
                // Function0.
                UniCloseButton.showCloseButton(48, composer, modifier, onClick as () -> Unit)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            1 -> {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -938742432, intValue, -1,
                        "com.fentavel.valrevik.v5.uniModules.uniCatalog.components.UniCatalogSearchBar.<anonymous>.<anonymous>.<anonymous> (UniCatalogSearchBar.kt:145)",
                    )
                }
                val modifier = Modifier.size(Dp(size))
                val invalid = composer.changed(onSearch) or
                    composer.changed(keyboardController) or
                    composer.changedInstance(focusManager)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    // Same steps as case 0, but id 1 is passed on to ClearFocusAction.
                    onClick = ClearFocusAction(onSearch, keyboardController, focusManager, 1)
                    composer.updateRememberedValue(onClick)
                }
                UniCloseButton.showCloseButton(48, composer, modifier, onClick as () -> Unit)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            else -> {
                // Every id other than 0 and 1 lands here and builds the action with id 2.
                if (isTraceInProgress()) {
                    traceEventStart(
                        2142171960, intValue, -1,
                        "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.GallerySearchBar.<anonymous>.<anonymous>.<anonymous> (UniGalleryScreen.kt:562)",
                    )
                }
                val modifier = Modifier.size(Dp(size))
                val invalid = composer.changed(onSearch) or
                    composer.changed(keyboardController) or
                    composer.changedInstance(focusManager)
                var onClick = composer.rememberedValue()
                if (invalid || onClick === Composer.Empty) {
                    onClick = ClearFocusAction(onSearch, keyboardController, focusManager, 2)
                    composer.updateRememberedValue(onClick)
                }
                UniCloseButton.showCloseButton(48, composer, modifier, onClick as () -> Unit)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        // Unit is returned as the result of the composable content.
        return Unit
    }
}
