package app.science.mission

import app.discovery.AppController

/**
 * Run on IO by MissionStateSync when the link drops or the telescope state has no timestamp: no
 * mission is known to run any more, so the link's mission-active mark that MissionStartJob set is
 * cleared. Only a set mark is cleared, as clearing it syncs the state and calls MissionStateSync
 * again. (chosen: no file holds this job; its caller hands it nothing else.)
 */
@Suppress("FunctionName")
fun MissionBackgroundJob() {
    val link = AppController.instance.linkManager
    if (link.currentState().active) {
        link.setMissionActive(false)
    }
}
