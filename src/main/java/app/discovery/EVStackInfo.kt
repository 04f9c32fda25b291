package app.discovery

/**
 * Position, fs, ts, duration and metadata may be null; the counts and uidTarget are always set.
 */
data class EVStackInfo(
    val ra: Double?, val dec: Double?,
    val nbt: Long, val nbd: Long, val fs: Double?, val ts: Long?, val duration: Double?,
    val uidTarget: Long, val metaData: EVMetaData?
) {
    /** An entry with no position, counts or metadata yet. */
    constructor() : this(null, null, 0, 0, null, null, null, 0, null)
}
