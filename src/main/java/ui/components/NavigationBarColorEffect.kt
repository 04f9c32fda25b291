package ui.components

import android.view.View
import androidx.compose.ui.window.DialogWindowProvider

/**
 * The side effect that paints the navigation bar of the dialog window holding [view] in [color]
 * (ARGB); [kind] 1 is the navigation bar, the only one the sheets recolour. A view that is not in
 * a dialog window is left alone.
 */
class NavigationBarColorEffect(val view: View, val color: Int, val kind: Int) : () -> Unit {
    override fun invoke() {
        val window = (view.parent as? DialogWindowProvider)?.window ?: return
        window.navigationBarColor = color
    }
}
