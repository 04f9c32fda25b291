package app.firmware3

/** How an uploaded app-core image is taken: ConfirmOnly marks it permanent before the reset. */
enum class UpdateMode {
    ConfirmOnly,
}
