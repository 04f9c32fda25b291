package app.ui

import androidx.compose.ui.unit.Dp

/** Boxes a raw dp float into a Dp object for the decompiled Java callers (Java can't call Dp's box). */
object DpBox {
    @JvmStatic
    fun box(value: Float): Any = Dp(value)
}
