/*
 * Bundles many small one-argument functions into one class, choosing the body by the kind given at
 * construction. Each kind casts its argument to one expected type, so any other type throws
 * ClassCastException. The block's last expression inside with becomes the result. Kinds cover
 * exception causes, Json builder settings, character tests, semantics flags, Compose transitions
 * and keyframes, and id lookups. Kinds outside 0 to 28 use the final branch.
 */
package app.firmware

import app.valrevik.ObservationInfo
import app.playlist.PlsItem
import app.ui.compose2.Dimens2
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.navigation.NavBackStackEntry
import app.uni.models.UniRelatedArticle
import app.uni.models.UniTourPlayerBanner
import app.quarator.util.IterableSource
import app.reflect2.ClassNameCache
import device.UniDevice
import kotlinx.serialization.json.JsonBuilder
import reflect.Member2

class SwitchFunction(private val kind: Int) : Function1<Any?, Any?>{
    @Suppress("UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    override operator fun invoke(a :Any?): Any? {
        return when(kind){
            1 -> {
                // Returns the exception's cause, which may be null.
                with(a as Throwable) {
                    cause
                }
            }
            2 -> {
                // Kinds 2, 9 and 17 configure a Json builder in place and return Unit; only this
                // one also turns on lenient parsing.
                with(a as JsonBuilder){
                    ignoreUnknownKeys = true
                    isLenient = true
                    encodeDefaults = true
                }
            }
            3 -> {
                // Kinds 3 and 11 accept a number and return Unit, ignoring its value.
                with(a as Double) {
                    Unit
                }
            }
            4 -> {
                with(a as PlsItem){
                    uid
                }
            }
            5 -> {
                with(a as IterableSource<*>){
                    iterator()
                }
            }
            // Kind 6 returns its argument unchanged; kind 7 reports whether it is null.
            6 -> a
            7 -> a==null
            8 ->{
                with(a as Member2){
                    ClassNameCache.same(a)
                }
            }
            9 -> {
                with(a as JsonBuilder){
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
            }
            10 -> {
                // Cross-fade: fade-in and fade-out run together as 300 ms tweens.
                with(a as AnimatedContentTransitionScope<Any?>) {
                    fadeIn(animationSpec = tween(300)).togetherWith(fadeOut(animationSpec = tween(300)))
                }
            }
            11 -> {
                with(a as Long) {
                    Unit
                }
            }
            12 -> {
                // Keyframes over 900 ms: the value rises from 0 to 4 by 250 ms and is back at 0 by
                // 500 ms, a single early bump.
                with(a as KeyframesSpec.KeyframesSpecConfig<Float>) {
                    durationMillis = 900
                    0f at 0
                    4f at 250
                    0f at 500
                    Unit
                }
            }
            13 -> {
                with(a as UniRelatedArticle){
                    // Builds a "collection/id" path; for example, collection "news" and id "42"
                    // give "news/42".
                    ref.let{"${it.collection}/${it.id}"}
                }
            }
            14 -> {
                Dimens2.defaultPadding
                // Content fades in while growing from 92% size and fades out while shrinking to
                // 92%, all driven by a spring with damping 0.9 and stiffness 273.
                with(a as AnimatedContentTransitionScope<Any?>) {
                    (fadeIn(spring(
                        dampingRatio = 0.9f,
                        stiffness = 273f
                    )) + scaleIn(initialScale = 0.92f))
                        .togetherWith(fadeOut(spring(
                            dampingRatio = 0.9f,
                            stiffness = 273f
                        )) + scaleOut(targetScale = 0.92f))
                }
            }
            15 -> {
                with(a as GraphicsLayerScope) {
                    // Hides the layer completely and returns Unit.
                    alpha = 0f
                }
            }
            16 -> {
                with(a as UniTourPlayerBanner?) {
                    // Nullable cast, so a null argument gives false instead of throwing.
                    this != null
                }
            }
            17 -> {
                with(a as JsonBuilder){
                    ignoreUnknownKeys = true
                    encodeDefaults = true
                }
            }
            18 -> {
                // Kinds 18 to 23 test single characters: hyphen, hyphen, T in either case, colon,
                // colon, then digit.
                with(a as Char) {
                    this == '-'
                }
            }
            19 -> {
                with(a as Char) {
                    this == '-'
                }
            }
            20 -> {
                with(a as Char) {
                    (this == 'T' || this == 't')
                }
            }
            21 -> {
                with(a as Char) {
                    this == ':'
                }
            }
            22 -> {
                with(a as Char) {
                    this == ':'
                }
            }
            23 -> {
                with(a as Char) {
                    // Only '0' through '9' match; other Unicode digits give false.
                    this in '0'..'9'
                }
            }
            24 -> {
                with(a as SemanticsPropertyReceiver) {
                    // Groups the node's children so accessibility traversal visits them together.
                    isTraversalGroup = true
                }
            }
            25 -> {
                with(a as SemanticsPropertyReceiver) {
                    heading()
                }
            }
            26 -> {
                with(a as ObservationInfo) {
                    id
                }
            }
            27 -> {
                with(a as AnimatedContentTransitionScope<NavBackStackEntry>) {
                    // Slides the leaving screen out to the right over 300 ms; a target destination
                    // without a route gives null, meaning no transition.
                    targetState.destination.route?.let {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Right,
                            tween(300)
                        )
                    }
                }
            }
            28 -> {
                with(a as AnimatedContentTransitionScope<NavBackStackEntry>) {
                    initialState.destination.route?.let {
                        // Slides the entering screen in toward the left over 300 ms, but only when
                        // the initial destination has a route; otherwise the result is null.
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Left,
                            tween(300)
                        )
                    }
                }
            }
            0 -> {
                with(a as UniDevice){
                    copy()
                }
            }
            else ->{
                // Handles every unlisted kind, negatives included: slides the leaving screen out
                // toward the left over 300 ms when the target has a route, else returns null.
                with(a as AnimatedContentTransitionScope<NavBackStackEntry>) {
                    targetState.destination.route?.let {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.Left,
                            tween(300)
                        )
                    }
                }
            }
        }
    }

}
