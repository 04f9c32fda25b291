/*
 * Sets a Wi-Fi access point through CommandService, runs ResumeSessionJob and joins the phone to
 * that network, returning true only if no step throws. Each command step is logged under
 * AppCommands and sent on Dispatchers.IO, while the phone connection runs on the caller's context.
 */
package app.settings3

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import command.CommandService
import command.ResumeSessionJob
import command.sendTextCommand
import app.util.RangeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WifiAccessPointCommand(
    private val commandService: CommandService,
    private val context: Context?
) {
    suspend operator fun invoke(
        ssid: String,
        password: String,
        channel: Int
    ): Boolean {
        try {
            // 1. Set Wi-Fi Access Point
            MapHelpers.logInfo(
                AppLogger.instance,
                "[CommandService] setWifiAccessPoint(ssid=$ssid, channel=$channel)",
                LogCategory.AppCommands
            )
            // runCatching turns any failure of sendTextCommand into false, so the method stops
            // before the later steps run.
            val command = withContext(Dispatchers.IO) {
                runCatching { commandService.sendTextCommand(
                    ssid,
                    password,
                    channel
                ) }.isSuccess
            }
            if (!command) {
                return false
            }


            // 2. Restart network
            MapHelpers.logInfo(
                AppLogger.instance,
                "[CommandService] restartNetwork",
                LogCategory.AppCommands
            )
            // Its outcome is not checked; only an exception from it makes the method return false.
            withContext(Dispatchers.IO) { ResumeSessionJob(commandService, null).invoke(this, null) }


            // 3. Switch phone Wi-Fi to the access point
            RangeUtils.connectToWifi(context!!, ssid, password)

            return true

        } catch (e: Exception) {
            // Covers exceptions from the later steps, including a null context reaching
            // connectToWifi.
            return false
        }
    }
}
