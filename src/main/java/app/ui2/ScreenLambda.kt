/*
 * Draws one of two composable pieces of UI, chosen by mode, from four untyped arguments. Mode 0
 * shows a pro-tip banner for a string id. Any other mode shows a hub collection article. Both read
 * the Composer from the third argument and change bits from the fourth, and share the boolean
 * state.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.hub.components.UniHubComponentsKt
import app.serial.UniHubCollectionEntry
import app.settings3.FlagSetterAction

class ScreenLambda(
    val mode: Int,
    val state: MutableState<Boolean>
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (mode) {
            0 -> {
                val id = p2 as String
                val composer = p3 as Composer
                p4 as Int
                // The banner's acknowledged flag is the shared state's current value. Its change
                // bits are (p4 shr 3) and 0xE, e.g. p4 = 0x30 gives 6.
                UniProTipBanner.ProTipBanner(
                    modifier = null,
                    stringResource = id,
                    acknowledged = state.value,
                    composer = composer,
                    changed = (p4 shr 3) and 0xE
                )
                return Unit
            }
            else -> {
                // Only this branch reads p1; mode 0 ignores it.
                val entry = p1 as UniHubCollectionEntry
                @Suppress("UNCHECKED_CAST")
                val onEntryDismiss = p2 as () -> Unit
                val composer = p3 as Composer
                p4 as Int
                // On first composition this returns Composer.Empty, so the action is created once
                // and stored, and recompositions reuse the same instance.
                var remembered = composer.rememberedValue()
                if (remembered === Composer.Empty) {
                    val action = FlagSetterAction(23, state)
                    composer.updateRememberedValue(action)
                    remembered = action
                }
                // The change flags keep p4's bits 0xE and 0x70 and add 0x180, e.g. p4 = 0x12 gives
                // 0x192.
                @Suppress("UNCHECKED_CAST")
                UniHubComponentsKt.uniHubCollectionArticle(
                    entry,
                    onEntryDismiss,
                    remembered as () -> Unit,
                    null,
                    null,
                    false,
                    null,
                    false,
                    false,
                    composer,
                    (p4 and 0xE) or 0x180 or (p4 and 0x70),
                    504
                )
                return Unit
            }
        }
    }
}
