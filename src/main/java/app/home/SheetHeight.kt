package app.home

/** The height that the home sheet opens to; [HeightLayout] gives it in dp. */
abstract class SheetHeight
