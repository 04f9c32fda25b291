package ui.buttons

/** How UniPillButtons lays out its pills: side by side or stacked. */
enum class PillOrientation {
    Horizontal,
    Vertical
}
