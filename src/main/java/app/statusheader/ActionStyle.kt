package app.statusheader

/**
 * Look of an action button of an action cell ([actionButton], [actionCell]): primary, secondary or danger.
 */
enum class ActionStyle {
    Primary,
    Secondary,
    Danger
}
