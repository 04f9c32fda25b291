package app.model

/** What a capture keeps: the standard image only, the raw frame only, or both; stored as its ordinal. */
enum class ImageFormat { None, Frame, Both }
