/*
 * Renders one of two composable bodies from a single class, picked by which constructor built it.
 * The Density constructor sets kind 0 and draws a slider on a Canvas. The device-list constructor
 * sets kind 1 and shows a scrollable device list with a count caption. Both constructors fill the
 * same untyped fields, and invoke casts them back according to kind, so the field contents and
 * invoke's argument must match that constructor; kind 0 expects a BoxWithConstraintsScope
 * argument, while kind 1 never reads it.
 */
package app.statusheader

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.UniTypography
import app.theme.AppColors
import app.theme.TextRole
import app.ui.border.sheetVerticalScroll
import addDevice.DeviceListItem
import addDevice.ConnectSource
import addDevice.JoystickColors
import addDevice.resolveStringResource
import device.UniDevice
import text.ranges.FloatRange

/**
 * Content for two places: kind 0 draws the gradient slider inside a BoxWithConstraints,
 * kind 1 lists scanned devices inside an AnimatedVisibility.
 */
class AccountOkRecomposeScope {
    /**
     * 0 for the slider and 1 for the device list; set only by the constructors, and invoke uses it
     * to choose a branch and the casts that go with it.
     */
    val kind: Int
    val value: Float
    val spacing: Float
    val gap: Float
    /**
     * Holds a Density for kind 0 and the list of device triples for kind 1, while selection holds
     * a FloatRange or the set of known names respectively.
     */
    val source: Any
    val selection: Any
    val onSelect: Function<*>

    /**
     * The selection and source parameters are stored crosswise, so the device list lands in the
     * source field and the set in the selection field, which is what the kind 1 casts in invoke
     * read. Here value is the list's maximum height in dp, spacing is the top padding and gap is
     * the space between rows.
     */
    constructor(value: Float, selection: List<Triple<UniDevice, JoystickColors, ConnectSource>>, spacing: Float, source: Set<Any?>, onSelect: (UniDevice, ConnectSource) -> Unit, gap: Float){
        kind = 1
        this.value = value
        this.source = selection
        this.spacing = spacing
        this.selection = source
        this.onSelect = onSelect
        this.gap = gap
    }

    constructor(source: Density, value: Float, selection: FloatRange, onSelect: (Float) -> Unit, spacing: Float, gap: Float){
        kind = 0
        this.source = source
        this.value = value
        this.selection = selection
        this.onSelect = onSelect
        this.spacing = spacing
        this.gap = gap
    }

    @Composable
    operator fun invoke(arg1: Any) {
        val spacing1 = spacing
        val onSelect1 = onSelect
        val selection1 = selection
        val gap1 = gap
        val source1 = source
        val value1 = value

        if (kind == 0) {
            val scr = arg1 as BoxWithConstraintsScope
            val d = source1 as Density
            // Constraint sizes are converted to pixels with the stored Density, so the thumb
            // position and the handlers work in the same units as the Canvas.
            val widthPx  = with(d) { scr.maxWidth.toPx() }
            val heightPx = with(d) { scr.maxHeight.toPx() }
            val range = selection1 as FloatRange
            val span = range.endInclusive - range.start
            // Maps value into the range and then clamps it. For a range of 0 to 10 with value 2.5
            // on a 400 px wide box, the fraction is 0.25 and the thumb centre sits at 100 px; a
            // value of 12 clamps to 1 and lands at 400 px.
            val fraction = (value1 - range.start) / span
            val thumbCenterX = fraction.coerceIn(0f, 1f) * widthPx
            @Suppress("UNCHECKED_CAST")
            val cb = onSelect1 as (Float) -> Unit
            // Each handler is remembered on width, callback and range, so it is rebuilt when any
            // of them changes; the two handlers differ only in their last argument.
            val firstHandler = remember(widthPx, cb, range) { SliderPointerHandler(widthPx, cb, range, 0) }
            val secondHandler = remember(widthPx, cb, range) { SliderPointerHandler(widthPx, cb, range, 1) }
            // Keyed on the thumb position and the sizes, so the draw object is recreated whenever
            // a change in value or box size moves the thumb.
            val onDraw = remember(heightPx, spacing1, widthPx, thumbCenterX, gap1, d) {
                SliderThumbDraw(heightPx, spacing1, widthPx, thumbCenterX, gap1, d)
            }
            // Both handlers are attached to the same full-size Canvas, first handler before
            // second.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(Unit, firstHandler)
                    .pointerInput(Unit, secondHandler),
                onDraw = onDraw
            )

        } else {
            @Suppress("UNCHECKED_CAST")
            val ids = source1 as List<Triple<UniDevice, JoystickColors, ConnectSource>>
            @Suppress("UNCHECKED_CAST")
            val onSelectItem = onSelect1 as (UniDevice, ConnectSource) -> Unit
            @Suppress("UNCHECKED_CAST")
            val selectedIds = selection1 as Set<Any?>
            // The footer uses the singular caption key only when there is exactly one device, so
            // an empty list shows "0" with the plural key.
            Column(
                modifier            = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Device rows, height-limited and scrollable.
                Column(
                    modifier = Modifier
                        .heightIn(max = Dp(value1))
                        .then(sheetVerticalScroll()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The top spacer is always present, even when the list is empty.
                    Spacer(Modifier.height(Dp(spacing1)))
                    ids.forEachIndexed { index, (entry, dev, car) ->
                        val uuid = entry.name

                        // A row is marked known when the device's name is in the stored set, and a
                        // click passes the device and its connect source to the callback.
                        DeviceListItem(
                            device      = entry,
                            status   = dev,
                            connectSource = car,
                            isKnown  = selectedIds.contains(uuid),
                            onClick    = { onSelectItem(entry, car) }
                        )
                        // Gaps go only between rows, so three devices get two gaps and a single
                        // device gets none.
                        if (index < ids.lastIndex)
                            Spacer(Modifier.height(Dp(gap1)))

                    }
                }

                // Footer — caption with the device count and its label.
                Text(
                    text     = ids.size.toString() + " " + resolveStringResource(key = if (ids.size == 1) "add_device_searching_count_singular" else "add_device_searching_count_plural"),
                    style    = UniTypography.textStyle(TextRole.BodyCaption),
                    color    = AppColors.textMuted,
                    modifier = Modifier.padding(0.dp, 12.dp, 0.dp, 0.dp))
            }
        }
    }
}
