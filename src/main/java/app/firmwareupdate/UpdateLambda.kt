/*
 * Bundles unrelated single-argument callbacks into one Function1 class, picking the branch by an
 * integer kind: identifiers, log prefixes, hex formatting, tooling lookups, a licences WebView, a
 * keyframe curve, slide transitions and navigation pop-up rules. Callers build UpdateLambda(kind)
 * and cast it to the function type a library expects. Some kinds create further UpdateLambda
 * instances for nested lambdas, such as slide offsets or popUpTo settings. Each branch casts its
 * argument unchecked, so a wrong argument type throws ClassCastException when invoked.
 */
package app.firmwareupdate

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.tooling.data.Group
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.bodies.query.ObjectTypeFilter
import app.home.SwitchLambda
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateStep
import ui.login.view.PopUpConfig

/** Black WebView showing the bundled licences page. */
private fun createLicencesWebView(context: Context): WebView = WebView(context).apply {
    // With a WebViewClient set, links open inside this WebView rather than being handed to another
    // app.
    webViewClient = WebViewClient()
    // The view stays black until the page paints.
    setBackgroundColor(android.graphics.Color.BLACK)
    settings.defaultTextEncodingName = "utf-8"
    loadUrl("file:///android_asset/licences/licences_index.html")
}

/**
 * Makes Compose test tags visible as resource ids to UI test tools.
 */
private fun enableTestTagsAsResourceId(receiver: SemanticsPropertyReceiver) {
    receiver.testTagsAsResourceId = true
}

/** Single-argument callbacks, the one to run chosen by [kind]. */
class UpdateLambda(private val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> (arg as RalbeNiaUpdateStep).id
        1 -> (arg as EnvisionUpdateComponent).rawValue
        2 -> "[EnvisionUpdate]   " + (arg as String)
        3 -> "[EnvisionUpdate]   " + (arg as String)
        4 -> (arg as ObjectTypeFilter).name.lowercase()
        // Byte format gives two lowercase hex digits, including for negative values: 10 gives "0a"
        // and -1 gives "ff".
        5 -> "%02x".format(arg as Byte)
        6 -> AnimationSearch.j(arg as Group)
        7 -> AnimationSearch.e(arg as Group)
        8 -> AnimationSearch.AnimateContentSizeSearch.b(arg as Modifier.Element)
        9 -> {
            // Only the type is checked; any String yields Unit, and anything else throws.
            arg as String
            Unit
        }
        10 -> createLicencesWebView(arg as Context)
        11 -> {
            (arg as KeyframesSpec.KeyframesSpecConfig<Float>).apply {
                // The value rises to 1.16 at 130 ms, falls back to 1 at 300 ms, then rises to 1.1
                // at 430 ms. It settles at 1 by 640 ms and holds until 2200 ms.
                durationMillis = 2200
                1f at 0
                1.16f at 130 using FastOutSlowInEasing
                1f at 300
                1.1f at 430
                1f at 640
                1f at 2200
            }
            Unit
        }
        12 -> enableTestTagsAsResourceId(arg as SemanticsPropertyReceiver)
        13 -> {
            arg as AnimatedContentTransitionScope<*>
            slideInHorizontally(tween(400), SwitchLambda(14) as (Int) -> Int)
        }
        14 -> {
            arg as AnimatedContentTransitionScope<*>
            // Kind 24 negates the full width, so a width of 1080 slides out to offset -1080, which
            // is off the left edge.
            slideOutHorizontally(tween(400), UpdateLambda(24) as (Int) -> Int)
        }
        15 -> {
            arg as AnimatedContentTransitionScope<*>
            // Kind 23 enters from minus the full width, which is the left side.
            slideInHorizontally(tween(400), UpdateLambda(23) as (Int) -> Int)
        }
        16 -> {
            arg as AnimatedContentTransitionScope<*>
            slideOutHorizontally(tween(400), SwitchLambda(14) as (Int) -> Int)
        }
        17 -> {
            (arg as NavOptionsBuilder).popUpTo("Username", UpdateLambda(22) as PopUpToBuilder.() -> Unit)
            Unit
        }
        18 -> {
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
        19 -> {
            (arg as NavOptionsBuilder).popUpTo("Username", UpdateLambda(21) as PopUpToBuilder.() -> Unit)
            Unit
        }
        20 -> {
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
        21 -> {
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
        22 -> {
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
        23 -> -(arg as Int)
        24 -> -(arg as Int)
        25 -> {
            (arg as PopUpToBuilder).inclusive = false
            Unit
        }
        26 -> {
            (arg as PopUpToBuilder).inclusive = true
            Unit
        }
        27 -> {
            (arg as NavOptionsBuilder).popUpTo("Home", PopUpConfig(6) as PopUpToBuilder.() -> Unit)
            Unit
        }
        28 -> {
            (arg as NavOptionsBuilder).popUpTo("Home", PopUpConfig(7) as PopUpToBuilder.() -> Unit)
            Unit
        }
        else -> {
            (arg as NavOptionsBuilder).popUpTo("Username", UpdateLambda(18) as PopUpToBuilder.() -> Unit)
            Unit
        }
    }
}
