/*
 * Hosts an Android View made by CompassViewFactory inside Compose through AndroidView and keeps it
 * in step with its arguments. A change bitmask is built first, and the body is skipped when
 * nothing changed. Otherwise only the parts tied to changed inputs are rebuilt: the view factory
 * for labels, units or theme colours, and the update lambda for the three angles. The callback is
 * wrapped once and reads the newest lambda through remembered state, so a new callback rebuilds
 * neither of them.
 */
package app.widgets

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.theme.AppColors
import app.ui.theme.AppTheme

fun azimutIndicator(modifier: Modifier, azimutStart: Float, azimutEnd: Float, azimutValue: Float?, azimutChanged: (Any?, Any?) -> Any?, startLabel: String, endLabel: String, startUnit: String, endUnit: String, composer: Composer, changedFlags: Int) {
    val composer = composer.startRestartGroup(1292966224)
    // Биты изменений параметров: при неизменных параметрах рекомпозиция пропускается
    var dirty = changedFlags
    // Each parameter has a three-bit field. If the caller left it clear, the composer compares the
    // value itself and records 2 for unchanged or 4 for changed in bits 1–3, then 16 or 32 for
    // azimutStart, and so on upward.
    if (changedFlags and 14 == 0) {
        dirty = dirty or if (composer.changed(modifier)) 4 else 2
    }
    if (changedFlags and 112 == 0) {
        dirty = dirty or if (composer.changed(azimutStart)) 32 else 16
    }
    if (changedFlags and 896 == 0) {
        dirty = dirty or if (composer.changed(azimutEnd)) 256 else 128
    }
    if (changedFlags and 7168 == 0) {
        dirty = dirty or if (composer.changed(azimutValue)) 2048 else 1024
    }
    if (changedFlags and 57344 == 0) {
        dirty = dirty or if (composer.changedInstance(azimutChanged)) 16384 else 8192
    }
    if (changedFlags and 458752 == 0) {
        dirty = dirty or if (composer.changed(startLabel)) 131072 else 65536
    }
    if (changedFlags and 3670016 == 0) {
        dirty = dirty or if (composer.changed(endLabel)) 1048576 else 524288
    }
    if (changedFlags and 29360128 == 0) {
        dirty = dirty or if (composer.changed(startUnit)) 8388608 else 4194304
    }
    if (changedFlags and 234881024 == 0) {
        dirty = dirty or if (composer.changed(endUnit)) 67108864 else 33554432
    }
    // 38347922 is the sum of the nine unchanged values (2 + 16 + ... + 33554432), so the body is
    // skipped only when every masked field reads unchanged and the composer allows skipping.
    if (dirty and 191739611 == 38347922 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(1292966224, dirty, -1,
                "com.fentavel.unidesign.widgets.UniAzimutIndicator (UniAzimutIndicator.kt:21)")
        }
        composer.startReplaceGroup(-1969294700)
        var latestCallback = composer.rememberedValue()
        if (latestCallback == Composer.Empty) {
            latestCallback = mutableStateOf(azimutChanged)
            composer.updateRememberedValue(latestCallback)
        }
        @Suppress("UNCHECKED_CAST")
        val callbackState = latestCallback as MutableState<(Any?, Any?) -> Any?>
        // Assigned on every pass, while the state object itself is created only on the first.
        callbackState.value = azimutChanged
        var rememberedValue = composer.rememberedValue()
        // Remembered without keys. The wrapper is built on first composition and always calls
        // the latest azimutChanged.
        if (rememberedValue == Composer.Empty) {
            rememberedValue = ZoomCallbackWrapper { a: Any?, b: Any? -> callbackState.value(a, b) }
            composer.updateRememberedValue(rememberedValue)
        }
        val zoomCallback = rememberedValue as ZoomCallbackWrapper
        composer.endReplaceGroup()
        val localColorScheme: ProvidableCompositionLocal<AppColors> = AppTheme.localColorScheme
        val argb = composer.consume(localColorScheme).tertiary().toArgb()
        val argb2 = composer.consume(localColorScheme).secondary().toArgb()
        val argb3 = composer.consume(localColorScheme).textPrimary().toArgb()
        val argb4 = composer.consume(localColorScheme).textSecondary().toArgb()
        val argb5 = composer.consume(localColorScheme).outline().toArgb()
        composer.startReplaceGroup(-1969294053)
        val changed = composer.changed(argb) or composer.changed(argb2) or composer.changed(argb3) or composer.changed(argb4) or composer.changed(argb5)
        // True when a label or unit field holds its changed value, or when any colour differs from
        // the last pass; for example, a changed startLabel gives 131072 within bits 16–18. The
        // callback is not part of this test because zoomCallback is one remembered object.
        val invalid =
            (dirty and 458752 == 131072) or changed or (dirty and 3670016 == 1048576) or (dirty and 29360128 == 8388608) or (dirty and 234881024 == 67108864)
        var compassViewFactory = composer.rememberedValue()
        if (invalid || compassViewFactory == Composer.Empty) {
            compassViewFactory = CompassViewFactory(argb, argb2, argb3, argb4, argb5, zoomCallback, startLabel, endLabel, startUnit, endUnit)
            composer.updateRememberedValue(compassViewFactory)
        }
        val compassViewFactory2 = compassViewFactory as (Context) -> View
        composer.endReplaceGroup()
        composer.startReplaceGroup(-1969293435)
        // Only a change in one of the three angles rebuilds the update lambda.
        val anglesChanged = (dirty and 112 == 32) or (dirty and 896 == 256) or (dirty and 7168 == 2048)
        var circleIconButton = composer.rememberedValue()
        if (anglesChanged || circleIconButton == Composer.Empty) {
            circleIconButton = CircleIconButton(azimutStart, azimutEnd, azimutValue, 1)
            composer.updateRememberedValue(circleIconButton)
        }
        val circleIconButton3 = circleIconButton as (View) -> Unit
        composer.endReplaceGroup()
        // Shifting by 3 moves the modifier's field from bits 1–3 to bits 4–6 (mask 112), which is
        // the slot of AndroidView's second argument; for example, changed 4 becomes 32.
        AndroidView(compassViewFactory2, modifier, circleIconButton3, composer, dirty shl 3 and 112, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
    val endRestartGroup = composer.endRestartGroup()
    // When a restart scope exists, it gets an object that replays this call with the same
    // arguments and the caller's original flags.
    if (endRestartGroup != null) {
        endRestartGroup.updateScope(AzimutIndicatorContent(modifier, azimutStart, azimutEnd, azimutValue, azimutChanged, startLabel, endLabel, startUnit, endUnit, changedFlags))
    }
}
