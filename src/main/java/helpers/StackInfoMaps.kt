package helpers

import app.discovery.EVStackInfo

/**
 * A stack info as StackInfoUploader caches and sends it: NaN ra and dec become null, NaN fs and
 * duration become 0.0 (JSON and Firestore take no NaN).
 */
fun EVStackInfo.cleanNanValues(): EVStackInfo = copy(
    ra = if (ra?.isNaN() == true) null else ra,
    dec = if (dec?.isNaN() == true) null else dec,
    fs = if (fs?.isNaN() == true) 0.0 else fs,
    duration = if (duration?.isNaN() == true) 0.0 else duration,
)

/** The document of a stack info: its fields, and the telescope metadata under ts_metadata. */
fun EVStackInfo.toDataMap(): LinkedHashMap<String, Any> {
    val map = linkedMapOf<String, Any?>(
        "ra" to ra,
        "dec" to dec,
        "nbt" to nbt,
        "nbd" to nbd,
        "fs" to fs,
        "ts" to ts,
        "duration" to duration,
        "uidTarget" to uidTarget,
    )
    metaData?.let {
        map["ts_metadata"] = mapOf(
            "model" to it.model,
            "productID" to it.productID,
            "isOperator" to it.isOperator,
            "ixraNixVersion_extended" to it.ixraNixVersion,
            "ixraNixVersion" to it.ixraNixVersionSimple,
        )
    }
    val document = LinkedHashMap<String, Any>()
    for ((key, value) in map) if (value != null) document[key] = value
    return document
}
