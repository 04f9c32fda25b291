/*
 * Sends a single autofill request to the platform AutofillManager for one Compose node. It anchors
 * the request at the node's window bounds and uses a shared flag that the node's fill callback
 * also clears.
 */
package app.onboarding2

import android.content.Context
import android.view.View
import android.view.autofill.AutofillManager
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.unit.roundToIntRect
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalComposeUiApi::class)
class AutofillRequester internal constructor(
    context: Context,
    private val view: View,
    val node: AutofillNode,
    private val shouldRequest: Ref.BooleanRef,
    private val autofill: Autofill?,
) {
    /**
     * getSystemService may return null, for example where autofill is unavailable. Because of
     * that, the call below asserts non-null.
     */
    private val autofillManager = context.getSystemService(AutofillManager::class.java)

    fun requestAutofill() {
        // The flag is cleared before the request, so repeated focus events produce at most one
        // request.
        if (shouldRequest.element) {
            shouldRequest.element = false
            val id = node.id
            // An IllegalStateException is raised if layout has not reported the field's position
            // yet.
            val rect = node.boundingBox ?: error("BoundingBox is not provided yet")
            autofillManager!!.requestAutofill(
                view,
                id,
                rect.roundToIntRect().toAndroidRect(),
            )
        }
    }
}
