/*
 * Gives a Compose text field an autofill hook. autoFillRequestHandler builds an AutofillNode, adds
 * it to the autofill tree, and wraps it in an AutofillRequester together with a flag that allows
 * one request. addPositionTracking keeps the node's bounding box in window coordinates.
 * addFocusTracking asks for autofill when the field gains focus. The position modifier must have
 * run first, because a request with no bounding box throws.
 */
package app.onboarding2

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree
import kotlin.jvm.internal.Ref

@SuppressLint("NewApi")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun autoFillRequestHandler(
    autofillTypes: List<AutofillType>,
    onFill: (String) -> Unit,
): AutofillRequester {

    val view = LocalView.current
    val context = LocalContext.current

    val shouldRequest = Ref.BooleanRef()
    shouldRequest.element = remember { true }

    // The node is remembered so that its id stays the same across recompositions. Its onFill
    // clears the flag, so a field that has been filled does not open autofill again on a later
    // focus.
    val node = remember {
        AutofillNode(
            autofillTypes = autofillTypes,
            onFill = {
                shouldRequest.element = false
                onFill(it)
            },
        )
    }

    val autofill = LocalAutofill.current

    LocalAutofillTree.current += node

    return remember { AutofillRequester(context, view, node, shouldRequest, autofill) }
}


@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.addPositionTracking(handler: AutofillRequester): Modifier {
    return this.then(
        Modifier.onGloballyPositioned {
            // The box is updated on every layout pass, so a request uses the field's latest
            // on-screen place.
            handler.node.boundingBox = it.boundsInWindow()
        },
    )
}

fun Modifier.addFocusTracking(autofillRequester: AutofillRequester?): Modifier {
    return this.then(
        Modifier.onFocusChanged {
            if (it.isFocused) autofillRequester?.requestAutofill()
        },
    )
}
