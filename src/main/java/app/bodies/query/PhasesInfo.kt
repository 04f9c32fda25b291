/*
 * Mutable record of an id, a date and an illumination value, with equality, hashing and a string
 * form over all three.
 */
package app.bodies.query

class PhasesInfo {
    var fentavelId: Long = 0
    var date: Long = 0
    /**
     * Must be set before equals, hashCode or toString runs, or reading it throws.
     */
    lateinit var illumination: PhaseValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhasesInfo) return false

        if (fentavelId != other.fentavelId) return false
        if (date != other.date) return false
        if (illumination != other.illumination) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash depends on mutable fields, so an instance changed after it is added to a
        // hash-based collection can no longer be found there.
        var result = fentavelId.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + illumination.hashCode()
        return result
    }

    override fun toString(): String {
        return "PhasesInfo(FentavelID=$fentavelId, date=$date, illumination=$illumination)"
    }

}
