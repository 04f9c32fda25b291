/*
 * Runs one of three startup actions chosen by mode. Mode 0 builds measurement flags, checks that
 * it is on the main thread and executes a bootloader migration step. Mode 1 and every other value
 * each call one of the profile installer's two single-letter entry points.
 */
package app.functions

import android.content.Context
import androidx.profileinstaller.ProfileInstallerInitializer
import app.bootloader.BootloaderMigrationStep
import app.bootloader.MigrationDefaults
import app.measurement.MeasurementFlags
import com.google.android.gms.common.internal.Preconditions

class ProfileInstallTask(
    private val mode: Int,
    private val context: Context,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val flags = MeasurementFlags(7)
                val googleApi =
                    MigrationDefaults.value
                // This throws when called off the main thread, so mode 0 must be posted to a UI
                // executor, as FunctionsInitializer does.
                Preconditions.checkMainThread("Must be called on the UI thread")
                BootloaderMigrationStep(context, flags).execute()
            }

            1 -> ProfileInstallerInitializer.b(context)

            else -> ProfileInstallerInitializer.a(context)
        }
    }
}
