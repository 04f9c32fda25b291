package app.compose5

/** How an object's details (GalbeTecScreen) are laid out: as a full screen, or inside a bottom sheet. */
enum class SheetPresentation { FULL_SCREEN, BOTTOM_SHEET }
