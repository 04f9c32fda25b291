package app.widgets

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme

/**
 * Draws an arc from startAngle to endAngle on a 24.dp canvas. Each parameter has a 3-bit slot in
 * the change flags: 14 for modifier, 112 for startAngle and 896 for endAngle. Within a slot, 4, 32
 * or 256 means changed, and 2, 16 or 128 means unchanged.
 */
fun circularProgressView(modifier: Modifier, startAngle: Float, endAngle: Float, composer: Composer, changed: Int, changedDefault: Int) {
    val composer = composer.startRestartGroup(-173900198)
    var defModifier = modifier
    // Биты изменений параметров: при неизменных параметрах рекомпозиция пропускается
    var dirty = changed
    // Bit 0 of changedDefault means the caller left modifier out. Its slot then gets 6, and
    // Modifier.Companion is used below.
    val defaultsInvalid = changedDefault and 1 != 0
    if (defaultsInvalid) {
        dirty = dirty or 6
    } else if (changed and 14 == 0) {
        dirty = dirty or if (composer.changed(modifier)) 4 else 2
    }
    // The code only compares a slot with the previous composition when the caller left that slot
    // empty. A slot the caller already filled is taken as given.
    if (changed and 112 == 0) {
        dirty = dirty or if (composer.changed(startAngle)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if (composer.changed(endAngle)) 256 else 128
    }

    // 146 is 2 + 16 + 128, the three unchanged marks. 731 is odd and 146 is even, so a set bit 0
    // always runs the body. Any changed parameter also runs it.
    if (dirty and 731 != 146 || !composer.skipping) {
        if (defaultsInvalid) {
            defModifier = Modifier.Companion
        }
        if (isTraceInProgress()) {
            traceEventStart(-173900198, dirty, -1,
                "com.fentavel.unidesign.widgets.UniCircularProgressView (UniCircularProgressView.kt:62)")
        }

        val indicatorColor = AppTheme.currentColorScheme(composer).primary()
        val progressColor = AppTheme.currentColorScheme(composer).secondary()
        // The fixed 24.dp size is appended after the caller's modifier.
        val sizedModifier = defModifier.size(24.dp)
        composer.startReplaceGroup(174888951)
        // The drawing lambda is rebuilt when either color or either angle changes. The modifier is
        // not a key because the lambda does not capture it.
        val invalid = composer.changed(indicatorColor.value.toLong()) or (dirty and 112 == 32) or (dirty and 896 == 256) or composer.changed(progressColor.value.toLong())
        var arcDrawer = composer.rememberedValue()
        if (invalid || arcDrawer == Composer.Empty) {
            arcDrawer = ArcDrawLambda(indicatorColor, startAngle, endAngle, progressColor)
            composer.updateRememberedValue(arcDrawer)
        }

        composer.endReplaceGroup()
        Canvas(sizedModifier, arcDrawer as DrawScope.() -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    else {
        composer.skipToGroupEnd()
    }

    val updateScope = composer.endRestartGroup()

    if (updateScope != null) {
        // The restart lambda gets the caller's original flags, not dirty. A standalone rerun
        // therefore works out the change marks again.
        updateScope.updateScope(ModifiedFloatContent(defModifier, startAngle, endAngle, changed, changedDefault))
    }
}

/**
 * A spinner built from two looping animations that feed circularProgressView.
 */
fun indeterminateCircularProgressView(
    modifier: Modifier,
    changed: Int,
    composer: Composer,
    changedDefault: Int,
) {
    val composer = composer.startRestartGroup(1518198341)
    var defModifier = modifier
    var defChanged = changed
    val defaultsInvalid = changedDefault and 1 != 0
    if (defaultsInvalid) {
        defChanged = defChanged or 6
    } else if (defChanged and 14 == 0) {
        defChanged = defChanged or if (composer.changed(modifier)) 4 else 2
    }
    // The body is skipped only when the flags, masked with 11, equal 2. That means modifier is
    // unchanged and bit 0 is clear.
    if (defChanged and 11 != 2 || !composer.skipping) {
        if (defaultsInvalid) {
            defModifier = Modifier.Companion
        }
        if (isTraceInProgress()) {
            traceEventStart(1518198341, defChanged, -1,
                "com.fentavel.unidesign.widgets.UniCircularProgressViewIndeterminate (UniCircularProgressView.kt:20)")
        }

        val transition =
            rememberInfiniteTransition("UniCircularProgressViewIndeterminateTransition", composer, 6, 0)
        val animationFlags = InfiniteTransition.`$stable` or 25008 or (InfiniteRepeatableSpec.`$stable` shl 9)
        // Sweeps -90 to 270 linearly every 1000 ms and then restarts, so it makes one full turn
        // per second.
        val startTransition = transition.animateFloat(
            -90.0f,
            270.0f, infiniteRepeatable(
                tween(
                    1000,
                    easing = LinearEasing
                )
            ), "startTransition", composer, animationFlags, 0
        )
        composer.startReplaceGroup(1294689914)
        var keyframesInit = composer.rememberedValue()
        // Built on first composition only and never rebuilt. The same keyframe spec is reused on
        // every frame.
        if (keyframesInit == Composer.Empty) {
            keyframesInit = RotationKeyframesSpec(1)
            composer.updateRememberedValue(keyframesInit)
        }

        composer.endReplaceGroup()
        val endTransition = transition.animateFloat(
            0.0f,
            180.0f, infiniteRepeatable(
                keyframes(keyframesInit as KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit)
            ), "endTransition", composer, animationFlags, 0
        )
        // The start angle is startTransition + 90, giving 0 to 360. The end angle is
        // startTransition + endTransition. For example, 90 and 180 give a start of 180 and an end
        // of 270. Only the modifier slot (and 14) is forwarded because the angles change every
        // frame, and 0 marks modifier as supplied.
        circularProgressView(
            defModifier,
            startTransition.value + 90, startTransition.value + endTransition.value, composer,
            defChanged and 14, 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope(ModifierIntContent(defModifier, changed, changedDefault))
    }
}

/**
 * The same spinner as above, drawn through observationButton with a brush.
 */
fun indeterminateObservationButton(
    modifier: Modifier,
    brush: ShaderBrush,
    composer: Composer,
    changed: Int,
) {
    var dirty = changed
    val composer = composer.startRestartGroup(1040392869)
    if (changed and 14 == 0) {
        dirty = dirty or if (composer.changed(modifier)) 4 else 2
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (composer.changed(brush)) 32 else 16
    }
    // 18 is 2 + 16: both modifier and brush are unchanged and bit 0 is clear.
    if (dirty and 91 != 18 || !composer.skipping) {
        if (isTraceInProgress()) {
            traceEventStart(1040392869, dirty, -1,
                "com.fentavel.unidesign.widgets.UniCircularProgressViewIndeterminateObservationButton (UniCircularProgressView.kt:173)")
        }
        val transition =
            rememberInfiniteTransition("UniCircularProgressViewIndeterminateObservationButton", composer, 6, 0)
        val animationFlags = InfiniteTransition.`$stable` or 25008 or (InfiniteRepeatableSpec.`$stable` shl 9)
        val startTransition = transition.animateFloat(
            -90.0f,
            270.0f, infiniteRepeatable(
                tween(
                    1000,
                    easing = LinearEasing
                )
            ), "startTransition", composer, animationFlags, 0
        )
        composer.startReplaceGroup(1045445767)
        var keyframesInit = composer.rememberedValue()
        if (keyframesInit == Composer.Empty) {
            keyframesInit = SpinKeyframesSpec(1)
            composer.updateRememberedValue(keyframesInit)
        }
        composer.endReplaceGroup()
        val endTransition = transition.animateFloat(
            0.0f,
            180.0f, infiniteRepeatable(
                keyframes(keyframesInit as KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit)
            ), "endTransition", composer, animationFlags, 0
        )
        // 126 is 14 + 112, so the modifier and brush slots are forwarded. The angle slots stay 0,
        // so observationButton compares the angles itself.
        observationButton(
            modifier,
            brush,
            startTransition.value + 90, startTransition.value + endTransition.value, composer,
            dirty and 126
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        composer.skipToGroupEnd()
    }
    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope(IndeterminateObservationButtonRestarter(changed, 0, modifier, brush))
    }
}

/**
 * Four slots are used here. endAngle takes 7168, with 2048 for changed and 1024 for unchanged.
 */
fun observationButton(
    modifier: Modifier,
    brush: ShaderBrush,
    startAngle: Float,
    endAngle: Float,
    composer: Composer,
    changed: Int,
) {
    var dirty = changed
    val skipping = composer.startRestartGroup(1950070832)
    if (changed and 14 == 0) {
        dirty = dirty or if (skipping.changed(modifier)) 4 else 2
    }
    if (changed and 112 == 0) {
        dirty = dirty or if (skipping.changed(brush)) 32 else 16
    }
    if (changed and 896 == 0) {
        dirty = dirty or if (skipping.changed(startAngle)) 256 else 128
    }
    if (changed and 7168 == 0) {
        dirty = dirty or if (skipping.changed(endAngle)) 2048 else 1024
    }
    // 1170 is 2 + 16 + 128 + 1024, the mark for all four parameters unchanged.
    if (dirty and 5851 != 1170 || !skipping.skipping) {
        if (isTraceInProgress()) {
            traceEventStart(1950070832, dirty, -1,
                "com.fentavel.unidesign.widgets.UniCircularProgressViewObservationButton (UniCircularProgressView.kt:217)")
        }
        // Alpha is forced to 1, so a translucent primary still draws opaque.
        val enabledColor =
            AppTheme.currentColorScheme(skipping).primary().copy(alpha = 1.0f)
        skipping.startReplaceGroup(1786475480)
        // Rebuilt when the brush, the color or either angle changes. The modifier goes straight to
        // Canvas and is not a key.
        var i = (dirty and 112 == 32) or skipping.changed(enabledColor.value.toLong()) or (dirty and 896 == 256) or (dirty and 7168 == 2048)
        var rememberedValue = skipping.rememberedValue()
        if (i || rememberedValue == Composer.Empty) {
            rememberedValue = ArcCanvasDrawer(enabledColor, brush, startAngle, endAngle)
            skipping.updateRememberedValue(rememberedValue)
        }

        skipping.endReplaceGroup()
        // Only the modifier slot is forwarded because Canvas takes the modifier first.
        Canvas(modifier, rememberedValue as DrawScope.() -> Unit, skipping, dirty and 14)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    } else {
        skipping.skipToGroupEnd()
    }
    val endRestartGroup = skipping.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope(ArcIndicatorRestarter(modifier, brush, startAngle, endAngle, changed))
    }
}
