package app.explore

/** A result of the WITS visibility computation: the raw samples or their interpretation. */
abstract class WITSResult
