package app.reflect

import app.widgets.TakeMasterEffectBlock
import org.jetbrains.kotlin.descriptors.runtime.components.RuntimeModuleData

/**
 * deviceStore is not kept as a property; only the initializer block holds it.
 */
abstract class RuntimeModuleHolder(deviceStore: DeviceStore) {
    // Computed lazily on first access.
    val moduleData: RuntimeModuleData by LimitCountEffect.lazyProperty(null, TakeMasterEffectBlock(deviceStore, 3))
}
