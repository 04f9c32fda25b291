/*
 * Puts three unrelated one-argument lambdas into one class, selected by kind, and each reads the
 * three stored slots in its own way. Kind 0 is an animation step that scrolls by the change in the
 * animated value and stores the velocity. Kind 1 fills InspectorInfo for a content modifier. Any
 * other kind puts placeholder painters into loading and error image states.
 */
package app.widgets

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.InspectorInfo
import app.flow.transform.ErrorState
import app.flow.transform.ImageState
import app.flow.transform.LoadingState
import app.flow.transform.RequestPainter
import coil.request.NullRequestDataException
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
     * Фабрика лямбд. Хранит до трёх опциональных значений из контекста
     * окружения ([painter], [alignment], [contentScale]) и диспатчит
     * по тегу [kind] к соответствующей функциональной обёртке.
     *
     */
class ContentPainterLambda private constructor(val painter: Any?, val alignment: Any?, val contentScale: Any?, val kind: Int) : (Any?) -> Any? {
    constructor(painter: Painter?, alignment: Any?, contentScale: Any?, kind: Int) : this(painter as Any?, alignment, contentScale, kind)

    /**
     * Stores lastValue in painter, velocityLeft in alignment and scrollScope in contentScale with
     * kind 0, which is the layout the kind 0 branch casts back.
     */
    constructor(lastValue: Ref.FloatRef, scrollScope: ScrollScope, velocityLeft: Ref.FloatRef) : this(lastValue, velocityLeft, scrollScope, 0)

    override operator fun invoke(input: Any?): Any? {
        when (this.kind) {
            0 -> {
                val animationScope = input as AnimationScope<Float, *>
                val lastValue = painter as Ref.FloatRef
                // The delta is the animation's movement since the last frame: if lastValue is 10
                // and the animation is at 25, a scroll of 15 is requested.
                val value = animationScope.value - lastValue.element
                val scrollBy = (contentScale as ScrollScope).scrollBy(value)

                // lastValue moves to the full animated value even when less was consumed, so the
                // next delta follows the animation, not the scroll.
                lastValue.element = (animationScope.value)
                val value2 = animationScope.velocity
                (alignment as Ref.FloatRef).element = (value2)
                // If consumption differs from the request by more than 0.5, for example 15 asked
                // and 9 consumed, the animation is cancelled.
                if (abs(value - scrollBy) > 0.5f) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }
            1 -> {
                val inspectorInfo = input as InspectorInfo
                inspectorInfo.name = "content"
                val properties = inspectorInfo.properties
                properties["painter"] = (painter as RequestPainter)
                properties["alignment"] = (alignment as Alignment)
                properties["contentScale"] = (contentScale as ContentScale)
                properties["alpha"] = 1.0f
                inspectorInfo.properties["colorFilter"] = null
                return Unit
            }
            else -> {
                val imageState = input as ImageState?
                
                if (imageState is LoadingState) {
                    val painter = this.painter as Painter?
                    return painter?.let { LoadingState(painter) } ?: imageState
                }
                else if (imageState is ErrorState) {
                    val errorState = imageState
                    val result = errorState.result

                    // Missing request data uses the painter in the alignment slot, and every other
                    // error uses the one in the contentScale slot; either falls back to the input
                    // state when its painter is null.
                    if (result.throwable is NullRequestDataException) {
                        val errorPainter = this.alignment as Painter?
                        return errorPainter?.let { ErrorState(errorPainter, result) } ?: imageState
                    }
                    val painter2 = this.contentScale as Painter?
                    return painter2?.let { ErrorState(painter2, result) } ?: imageState
                }
                return imageState
            }
        }
    }
}
