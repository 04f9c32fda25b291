package compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import app.lambdas.InitializerDispatcher

object Locals {
    /**
     * When nothing is provided, the value comes from InitializerDispatcher(17).
     */
    @JvmField
    val LocalDefault: ProvidableCompositionLocal<Any?> = compositionLocalOf(defaultFactory = InitializerDispatcher(17))
}
