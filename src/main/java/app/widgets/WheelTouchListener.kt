/*
 * Turns touch events into a thumb offset relative to the center of the area whose size is read
 * from dragRef. Down marks the control pressed, move tracks the finger while pressed, and up calls
 * onRelease and recenters the thumb. onDrag runs after each of these.
 */
package app.widgets

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import kotlin.jvm.internal.Ref
import kotlin.math.min
import kotlin.math.sqrt

internal class WheelTouchListener(
    private val enabled: Boolean,
    private val dragRef: Ref.ObjectRef<MutableState<Size>>,
    private val onDrag: () -> Unit,
    private val onRelease: () -> Unit,
    private val pressedState: MutableState<Boolean>,
    private val offsetState: MutableState<Offset>
) : Function1<MotionEvent, Boolean> {
    override fun invoke(event: MotionEvent): Boolean {
        if (!enabled) return false
        val width: Float = this.dragRef.element.value.width
        val height: Float = this.dragRef.element.value.height
        // This is the center minus the touch point. It is negated when stored, so the offset
        // points from the center to the finger.
        var x: Float = width / 2.0f - event.x
        var y: Float = height / 2.0f - event.y
        val rawDist: Float = sqrt(x * x + y * y)
        when (event.action) {
            0 -> {
                this.pressedState.value = true
                this.offsetState.value = Offset.Zero
                this.onDrag()
            }

            1 -> {
                this.onRelease()
                this.pressedState.value = false
                this.offsetState.value = Offset.Zero
                this.onDrag()
                return false
            }

            2 -> {
                if (this.pressedState.value) {
                    val maxDist: Float = min(width, height) / 2.0f
                    // Example: in a 200×100 area with the finger 80px right of center, maxDist is
                    // 50, so x becomes 200 × −80 / 2 / 80 = −100 and is stored as 100.
                    if (rawDist >= maxDist) {
                        // Scale each axis by its own half-extent, keeping the thumb inside the ellipse
                        x = width * x / 2.0f / rawDist
                        y = height * y / 2.0f / rawDist
                    }
                    this.offsetState.value = Offset(-x, -y)
                    this.onDrag()
                }
            }
        }
        // Returns true while pressed, which keeps the gesture consumed. Up returns false earlier,
        // and other actions return the current pressed state unchanged.
        return this.pressedState.value
    }
}
