package testing

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.fentavel.valrevik.v5.startup.UniMainActivity

/**
 * Types a place in Settings › Locations as a user does: the settings link, Locations, Enter coordinates, the two fields and
 * Locate; the place applies as Locations closes, then Settings closes on home.
 */
fun ComposeTestRule.typeLocationInSettings(latitude: String, longitude: String) {
    UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
    waitUntil(10_000) { onAllNodesWithText("Locations").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Locations").performScrollTo().performTouchInput { click() }
    waitUntil(10_000) { onAllNodesWithText("Enter coordinates").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Enter coordinates").performTouchInput { click() }
    waitUntil(10_000) { onAllNodesWithText("Latitude").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithText("Latitude").performTextInput(latitude)
    onNodeWithText("Longitude").performTextInput(longitude)
    onNodeWithText("Locate").performTouchInput { click() }
    waitUntil(10_000) { onAllNodesWithText("Locate").fetchSemanticsNodes().isEmpty() }
    close("Locations")
    waitUntil(10_000) { onAllNodesWithText("Enter coordinates").fetchSemanticsNodes().isEmpty() }
    close("Settings")
    waitUntil(10_000) { onAllNodesWithText("Locations").fetchSemanticsNodes().isEmpty() }
}

/** Taps the close button at the start of the bar that [title] heads: the last clickable on the title's line, before it. */
private fun ComposeTestRule.close(title: String) {
    val titles = onAllNodesWithText(title).fetchSemanticsNodes()
    onAllNodes(hasClickAction() and SemanticsMatcher("before the title $title") { button ->
        titles.any { button.boundsInRoot.right <= it.boundsInRoot.left && button.boundsInRoot.center.y in it.boundsInRoot.top..it.boundsInRoot.bottom }
    }).onLast().performTouchInput { click() }
}
