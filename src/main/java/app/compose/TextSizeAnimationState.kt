/*
 * Holds a single callback, animateTextSize, that takes a Float.
 */
package app.compose

class TextSizeAnimationState(
    val animateTextSize: (Float) -> Unit
)
