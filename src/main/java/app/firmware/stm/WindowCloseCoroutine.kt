/*
 * Closes a CMD 59 update window for one peripheral: it logs the close, calls the owner's
 * setUpdateNotice with false and a generation, then removes this label's hold from the shared
 * ConcurrentRegistry cache. The generation is forwarded only when hasGeneration is set; otherwise
 * null is passed.
 */
package app.firmware.stm

import app.bluetooth.gatt.DeviceState
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.envision.fsprobe.ConcurrentRegistry
import app.logging.MapHelpers
import kotlin.jvm.internal.Ref

/** CMD 59 window close: the generation is only passed on when the push completed;
 *  afterwards this label's CMD 59 hold on the peripheral is released. */
class WindowCloseCoroutine(
    private val hasGeneration: Ref.BooleanRef,
    private val owner: FileSystemSubUpdater,
    private val peripheral: DeviceState,
    private val bleState: DevicesStateStore,
    private val peripheralId: String,
    private val windowLabel: String,
) {
    suspend fun invoke() {
        // hasGeneration is a shared Ref, so its value is read when invoke runs, not when the
        // object is built.
        val generation = if (hasGeneration.element) owner.generationTag else null
        // The log separates a tag held back because the push did not complete from having no tag
        // at all.
        val genLabel = generation?.let { "generation \"$it\"" } ?: when {
            owner.generationTag != null -> "generation WITHHELD — push incomplete"

            else -> "no generation"
        }
        MapHelpers.logInfo(
            AppLogger.instance,
            "[EnvisionUpdate] ───────── FS: CMD 59 WINDOW CLOSE ($genLabel) ─────────",
            LogCategory.AppEnvisionUpdate,
        )
        owner.setUpdateNotice(false, generation, peripheral, bleState)
        // The release is logged only when remove reports that an entry for this peripheral and
        // label was removed.
        if (ConcurrentRegistry.cache.remove(
                peripheralId,
                windowLabel
            )
        ) {
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionCMD59] released by '$windowLabel'",
                LogCategory.AppEnvisionUpdate,
            )
        }
    }
}
