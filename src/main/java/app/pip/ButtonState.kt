package app.pip

/** Size of the picture-in-picture window. */
enum class ButtonState { Small, Large }
