/*
 * Applies a version message to the shared state and reports it. Under stateHolder.lock it copies
 * the version numbers, title, build channel, device type and detection flag into currentState and
 * derives the logic version. After the lock it queues a state job and, on logic V1_3 or later,
 * asks for telescope info. It then logs a version analytics event with an update flag.
 */
package app.discovery

import android.os.Bundle
import mivelor.AppContext as EVUtils
import app.telescope.protocol.Message

suspend fun versionReportCoroutine(messageReader: Message, stateHolder: ObsaLinManager) {
    // A missing title becomes empty, so the stored version and the report string never contain
    // null.
    val t = messageReader.getTitle() ?: ""

    var logic = GeoStatus.UNKNOWN

    synchronized(stateHolder.lock) {
        val s = stateHolder.currentState
        s.rank = messageReader.getVersion()
        s.revision = messageReader.getShortValue()
        s.revisionMinor = messageReader.getPort()
        s.ixranixVersionSH = t
        // Device codes 0, 1 and 2 map to Prod, Internal and Dev, and any other value gives
        // Unknown. The sub type below uses the same scheme.
        s.ixraNixEnvironment = when (messageReader.getDevice().toInt()) {
            0 -> BuildChannel.Prod
            1 -> BuildChannel.Internal
            2 -> BuildChannel.Dev
            else -> BuildChannel.Unknown
        }
        s.ixraNixType = when (messageReader.getDeviceSubType().toInt()) {
            0 -> EVMode.Classic
            1 -> EVMode.Demo
            2 -> EVMode.Fake
            else -> EVMode.Unknown
        }
        s.detected = messageReader.getWasDetected()

        logic = EVUtils.logicVersionOf(messageReader.getVersion(), messageReader.getShortValue())
        s.ixranixLogicVersion = logic

        AppController.getInstance().pipelineState.checkVersion(stateHolder.currentState.ixranixLogicVersion)
    }

    ObsaLinManager.enqueueJob(stateHolder)

    if (logic >= GeoStatus.V1_3) {
        TelescopeCommands().sendGetTelescopeInfo()

    }
    
    AnalyticsTracker.get().addDeviceInfo(
        Bundle().apply {
            // E.g. version 1, short value 4, port 2 and title t give "1.4.2-" followed by t.
            putString(
                "version",
                messageReader.getVersion().toString() + "." +
                        messageReader.getShortValue() + "." +
                        messageReader.getPort() + "-" + t
            )

            // True when AppController's firmwareHash differs from the title, ignoring case. Also
            // true when its major is higher, or the majors match and its minor is higher. E.g. 2.3
            // against a device at 2.1 gives true.
            putBoolean(
                "should_update",
                !AppController.getInstance().firmwareHash.equals(t, ignoreCase = true) ||
                        AppController.getInstance().firmwareMajor > messageReader.getVersion() ||
                        messageReader.getVersion() == AppController.getInstance().firmwareMajor &&
                        AppController.getInstance().firmwareMinor > messageReader.getShortValue()
            )
        },
        "ixranix_version"
    )
}
