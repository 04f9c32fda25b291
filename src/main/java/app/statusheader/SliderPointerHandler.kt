package app.statusheader

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.observation.ui.SolarFilterLambda
import ui.components.DrawLambda

class SliderPointerHandler(
    private val minDistance: Float,
    private val onValueChange: (Float) -> Unit,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val mode: Int
) : PointerInputEventHandler {
    // mode 0 handles dragging, any other mode handles presses
    override suspend fun PointerInputScope.invoke() {
        if(mode==0){
            detectDragGestures(
                onDragStart = DrawLambda(minDistance,4,onValueChange, valueRange),
                onDrag = SolarFilterLambda(minDistance,1,onValueChange, valueRange),
            )
        }
        else{
            // Presses go through SliderPressLambda with the same minDistance, callback and range
            // as the drag path, so both modes report values on one scale.
            detectTapGestures(
                onPress = SliderPressLambda(minDistance, onValueChange, valueRange),
            )
        }
    }
}
