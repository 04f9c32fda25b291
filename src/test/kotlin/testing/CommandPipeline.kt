package testing

import android.content.Context
import app.discovery.AddListenerJob
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import com.google.firebase.analytics.FirebaseAnalytics

/** Turns analytics on as the app's start does (ValreVikApplication), listening to the telescope state. */
fun startAnalyticsAsTheAppDoes(context: Context) {
    val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
    tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    tracker.initialized = true
    AddListenerJob(AppController.getInstance().stateManager, tracker)()
}

/** The latest command of [type] on the command pipeline, waiting up to five seconds for one; null if none came. */
fun awaitQueuedCommand(type: Int) = AppController.getInstance().pipelineState.let { queue ->
    val deadline = System.currentTimeMillis() + 5000
    var command = synchronized(queue.pendingCommands) { queue.pendingCommands.lastOrNull { it.type == type } }
    while (command == null && System.currentTimeMillis() < deadline) {
        Thread.sleep(20)
        command = synchronized(queue.pendingCommands) { queue.pendingCommands.lastOrNull { it.type == type } }
    }
    command
}
