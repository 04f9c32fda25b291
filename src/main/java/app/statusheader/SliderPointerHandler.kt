package app.statusheader

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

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
                onDragStart = { dispatchPosition(minDistance, onValueChange, valueRange, it.x) },
                onDrag = { change, _ -> dispatchPosition(minDistance, onValueChange, valueRange, change.position.x) },
            )
        }
        else{
            // Presses report with the same minDistance, callback and range as the drag path, so
            // both modes report values on one scale.
            detectTapGestures(
                onPress = { dispatchPosition(minDistance, onValueChange, valueRange, it.x) },
            )
        }
    }
}
