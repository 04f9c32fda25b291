package app.layers

/** How the sky window controls show while the sky window is off: dimmed (Opacity) or removed (Hidden). */
enum class SkyAreaSectionMode { Opacity, Hidden }
