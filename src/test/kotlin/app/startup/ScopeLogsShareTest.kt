package app.startup

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.result2.Events
import app.result2.Saved
import com.fentavel.valrevik.AppTestRunner
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen shares the telescope logs that a log download saves (AppUtils.UniScopeLogsShareHandler). */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ScopeLogsShareTest {

    @Test
    fun savedLogsOpenTheShareSheet() = runBlocking {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val log = File(activity.filesDir, "ixranix.log").apply { writeText("boot ok") }
        val handler = launch(Dispatchers.Unconfined) { ContextFlowCollector(activity).run() }

        Events.flow.tryEmit(Saved(listOf(log, File(activity.filesDir, "missing.log"))))
        handler.cancel()

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
    }
}
