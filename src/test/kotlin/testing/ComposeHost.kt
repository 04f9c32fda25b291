package testing

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** The app's manifest has no ComponentActivity for the compose rule to start: this rule registers it first. */
fun composeHostActivity(): TestRule = TestRule { base, _ ->
    val context = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    base
}
