package app.render

/**
 * Phase of a pan gesture, as SkymapController.panInput hands it to the renderer ([value] is the
 * number the renderer receives).
 */
enum class TouchPhase(val value: Int) {
    BEGAN(0),
    CHANGED(1),
    ENDED(2),
    CANCELLED(3)
}
