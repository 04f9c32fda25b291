/*
 * A composable body whose behavior is picked by kind, called with a scope, a Composer and change
 * flags, and always returning Unit. Kind 0 shows the gallery detail screen: it reads a list from
 * the content State, remembers a dismiss action and a callback tied to the data store, and passes
 * these with mode to uniGalleryDetailScreen. Any other kind shows a bottom-sheet body: it sets the
 * status bar, the sheet window and the navigation bar colour, then provides source as LocalHandoff
 * around a remembered composable wrapping content.
 */
package app.gallery

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.database.GalleryDataStore
import app.onboarding.ComposableScreenLambda
import app.ui.border.HandoffState
import app.ui.border.LocalHandoff
import app.ui.compose2.StateResetAction
import ui.components.fadeSheetWindow
import ui.components.fixDialogNavigationBarColor
import ui.components.forceWhiteStatusBarIcons

class CircleIconButton(val kind: Int, val mode: Long, val source: Any?, val content: Any?, val state: Any?) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        when(kind){
            0->{
                val composer = p2 as Composer
                val changed = p3 as Int
                // When shouldExecute returns false, skipToGroupEnd keeps the earlier output and no
                // work is done.
                if (composer.shouldExecute(changed and 0b10001 != 0b10000, changed and 0b00001)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1065651004, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.uniGallery.ui.screens.UniGalleryScreen.<anonymous>.<anonymous> (UniGalleryScreen.kt:454)"
                        )
                    }
                    val states = (content as State<List<Any?>>).value
                    val mutableState = state as MutableState<*>
                    var onDismiss = composer.rememberedValue()
                    // The dismiss action is built only on the first composition of this slot and
                    // is reused after that.
                    if (onDismiss === Composer.Empty) {
                        onDismiss = StateResetAction(19, mutableState)
                        composer.updateRememberedValue(onDismiss)
                    }
                    val dataStore = source as GalleryDataStore
                    // changedInstance reads its slot before the remembered value is read
                    val sourceChanged = composer.changedInstance(dataStore)
                    var onAction = composer.rememberedValue()
                    // This callback is rebuilt whenever a different GalleryDataStore instance
                    // arrives, so it does not keep an old store.
                    if (sourceChanged || onAction === Composer.Empty) {
                        onAction = GalleryCallback(dataStore, mutableState, 0)
                        composer.updateRememberedValue(onAction)
                    }
                    uniGalleryDetailScreen(
                        mode,
                        states,
                        onDismiss as () -> Unit,
                        onAction as () -> Unit,
                        composer, 384, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else->{
                val scope = p1 as ColumnScope
                val composer = p2 as Composer
                var changed = p3 as Int
                // If the caller gave no flags for scope (bits 1 and 2 are both 0), the composer
                // compares scope itself and sets 4 when it changed or 2 when it did not.
                if (changed and 6 == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                // The mask now includes the scope bits, so a changed scope also forces the body to
                // run.
                if (composer.shouldExecute(changed and 0b10011 != 0b10010, changed and 0b00001)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -698300562, changed, -1,
                            "com.fentavel.valrevik.v5.uniModules.uniUI.components.UniModalBottomSheet.<anonymous> (UniModalBottomSheet.kt:168)"
                        )
                    }
                    forceWhiteStatusBarIcons(composer, 0)
                    fadeSheetWindow(composer,0)
                    fixDialogNavigationBarColor(mode, composer, 0)
                    // source must be a HandoffState, content a ComposableLambda and state a () ->
                    // Unit; otherwise these casts throw ClassCastException.
                    CompositionLocalProvider(
                        LocalHandoff provides (source as HandoffState),
                        rememberComposableLambda(
                            1531898542, true,
                            ComposableScreenLambda(content as ComposableLambda, scope, state as () -> Unit, 9),
                            composer, 54
                        ),
                        composer, 0x30)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
}
