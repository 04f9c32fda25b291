package ui.components

/** The state that CheckMarkSelectionState draws: unchecked, checked or locked. */
enum class BadgeState {
    LOCKED,
    UNLOCKED,
    DISABLED;

    companion object {
        /** The names that the permission row gives the same states: unchecked, checked, refused. */
        @JvmField val Empty = LOCKED
        @JvmField val Selected = UNLOCKED
        @JvmField val Failed = DISABLED
    }
}
