/*
 * Wraps the dismissal of a tour launch check as a no-argument function object that can be passed
 * where a () -> Unit callback is expected.
 */
package app.ui.composables

import app.tour.UniTourLaunchCheck
import app.uni.models.UniWhatsNewArticle
import androidx.compose.runtime.MutableState

internal class DismissLaunchCheckRef(
  private val session: UniWhatsNewArticle,
  private val state: MutableState<UniTourLaunchCheck?>,
  private val kind: Int,
) : () -> Unit {
  override fun invoke() {
    // Both branches run the same dismissal, which clears the check only when one is set.
    when (kind) {
      0 -> dismissLaunchCheckWithoutStart(session, state)
      else -> dismissLaunchCheckWithoutStart(session, state)
    }
  }
}
