package ui.components

/** The state that CheckMarkSelectionState draws: unchecked, checked or locked. */
enum class BadgeState {
    LOCKED,
    UNLOCKED,
    DISABLED
}
