/*
 * Opens an external review page from the rating flow, choosing the page by kind, logging an
 * analytics event first and calling onDone before anything else.
 */
package app.ui.navigation

import android.content.Intent
import android.net.Uri
import app.discovery.AnalyticsTracker
import mivelor.AppContext
import app.objectinfo.RatingAction
import app.objectinfo.RatingViewModel

/**
 * As a () -> Unit, an instance can serve directly as a click callback; kind is fixed when it is
 * built.
 */
class RatingNavigation(private val onDone: () -> Unit, private val state: RatingViewModel, private val kind: Int) : () -> Unit {

    /**
     * Kind 0 selects the first review page; every other value, such as 1 or 7, selects the second.
     */
    override fun invoke() = when(kind) {
        0 -> { navigateTo0(state, onDone) }
        else -> { navigateTo1(state, onDone) }
    }
    private fun navigateTo0(state: RatingViewModel, onDone: () -> Unit) {
        // onDone runs before the mode check, so it is called even when the mode is not
        // ShareOnAmazon and no page opens.
        onDone()
        when (state.ratingMode.value) {
            RatingAction.ShareOnAmazon -> {
                val ratinggotoEvLogEvent = "rating_goto_trustpilot"
                val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
                analyticsTracker.logEvent(ratinggotoEvLogEvent)
                val intent = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://www.trustpilot.com/review/scope-maker.example"))
                // Android requires NEW_TASK when startActivity is called from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.get().startActivity(intent)
            }

            else -> {}
        }
    }

    private fun navigateTo1(state: RatingViewModel, onDone: () -> Unit) {
        onDone()
        when (state.ratingMode.value) {
            RatingAction.ShareOnAmazon -> {
                val ratingEvent = "rating_goto_amazon"
                val analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
                analyticsTracker.logEvent(ratingEvent)
                val intent = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("https://www.amazon.com/review/create-review/?ie=UTF8&channel=glance-detail&asin=B0BRNSWXLS"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                AppContext.get().startActivity(intent)
            }

            else -> {}
        }
    }

}
