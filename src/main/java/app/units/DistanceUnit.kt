package app.units

/** The distance unit that the binoculars show, with the code it has in their user config (byte 60 of the record). */
enum class DistanceUnit(val code: UByte) {
    Kilometres(0u),
    Miles(1u);

    fun label(): String = name

    companion object {
        /** A unit's label and code; an unknown code is still described rather than failing. */
        fun describe(code: UByte): String {
            val unit = entries.firstOrNull { it.code == code }
            return if (unit != null) "${unit.label()} ($code)" else "unknown $code → metric"
        }
    }
}
