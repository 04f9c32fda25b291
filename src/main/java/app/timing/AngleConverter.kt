package app.timing

/**
 * A small holder that R8 merged for several callers; CdnDownloader hands kind 10 to its probe
 * worker, which reads nothing from it. Only the members that the code calls.
 */
class AngleConverter(@JvmField val kind: Int)
