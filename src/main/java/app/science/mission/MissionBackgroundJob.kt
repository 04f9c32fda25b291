package app.science.mission

import app.discovery.AppController
import app.valrevik.InitCoroutine

/**
 * Run on IO by MissionStateSync when the link drops or the telescope state has no timestamp, the
 * count of full frames that its disk still holds (-1 until known). No mission is known to run any
 * more, so the link's mission-active mark that MissionStartJob set is cleared; only a set mark is
 * cleared, as clearing it syncs the state and calls MissionStateSync again. While connected, the
 * disk space is asked for through app.valrevik.InitCoroutine, the request that nothing else
 * starts; its answer sets the timestamp (onDiskSpace).
 */
@Suppress("FunctionName")
fun MissionBackgroundJob() {
    val link = AppController.instance.linkManager
    if (link.currentState().active) {
        link.setMissionActive(false)
    }
    if (link.currentState().isConnected && link.currentState().timestamp == -1L) {
        InitCoroutine(2, null).invokeSuspend(Unit)
    }
}
