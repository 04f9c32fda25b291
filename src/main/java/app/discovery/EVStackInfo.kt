package app.discovery

/**
 * Position, fs, ts, duration and metadata may be null; the counts and uidTarget are always set.
 */
data class EVStackInfo(
    val ra: Double?, val dec: Double?,
    val nbt: Long, val nbd: Long, val fs: Double?, val ts: Long?, val duration: Double?,
    val uidTarget: Long, val metaData: EvMetaData?
)
