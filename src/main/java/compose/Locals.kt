package compose

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object Locals {
    /**
     * When nothing is provided, the value is DeviceConfig.instance (what InitializerDispatcher(17) gives).
     */
    @JvmField
    val LocalDefault: ProvidableCompositionLocal<DeviceConfig> = compositionLocalOf(defaultFactory = { DeviceConfig.instance })
}

/** The same local, under the top-level name that files of the app import (compose.LocalDefault). */
val LocalDefault: ProvidableCompositionLocal<DeviceConfig> get() = Locals.LocalDefault
