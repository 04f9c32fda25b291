package ui.buttons

/** How UniPillButtons lays out its pills: side by side or stacked. */
enum class Orientation2 {
    Horizontal,
    Vertical
}
