package app.location3

/** Formats the ids that AppStateStore logs. */
internal object RangeUtils {
    /** [id] written in base [radix]. */
    fun formatId(radix: Int, id: ULong): String = id.toString(radix)
}
