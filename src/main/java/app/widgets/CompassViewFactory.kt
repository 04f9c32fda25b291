/*
 * Creates a new CompassView each time it is invoked with a Context and copies the factory's
 * colors, listener and four direction labels onto it. As a function type, it can be passed
 * wherever a (Context) -> CompassView is expected, and every view it creates gets the same
 * listener instance.
 */
package app.widgets

import android.content.Context

/**
 * Factory function for CompassView.
 */
class CompassViewFactory(
    private val arcFillColor: Int,
    private val arcStrokeColor: Int,
    private val coordinateSystemColor: Int,
    private val indicatorBackgroundColor: Int,
    private val textColor: Int,
    private val listener: ZoomCallbackWrapper,
    private val northDigitText: String,
    private val eastDigitText: String,
    private val southDigitText: String,
    private val westDigitText: String
) : (Context) -> CompassView {
    override fun invoke(context: Context): CompassView {
        return CompassView(context).apply {
            arcFillPaint.color = arcFillColor
            arcStrokePaint.color = arcStrokeColor
            coordinateSystemPaint.color = coordinateSystemColor
            indicatorBackgroundPaint.color = indicatorBackgroundColor
            textPaint.color = textColor
            // Inside apply, an unqualified name would resolve to the view's own property, so the
            // factory's values must be read through this@CompassViewFactory or the assignment
            // would copy the view's value onto itself.
            this.listener = this@CompassViewFactory.listener
            this.northDigitText = this@CompassViewFactory.northDigitText
            this.eastDigitText = this@CompassViewFactory.eastDigitText
            this.southDigitText = this@CompassViewFactory.southDigitText
            this.westDigitText = this@CompassViewFactory.westDigitText
        }
    }
}
