/*
 * Holds one search hit as read-only values: the id, object type, main and alternate name, time
 * dependency, five catalogue ids, constellation and distance. Equality and hashing are value based
 * over all twelve properties. Two instances built from the same row therefore compare equal and
 * can be used as set members or map keys. toString prints every property for logging.
 */
package app.bodies.query

/**
 * Search result struct
 */
class FentavelSearchObjectInfo(
    val fentavelId: Long,
    val objectType: Int,
    val name: String?,
    val nameAlt: String?,
    val timeDependency: Int,
    val messierId: String?,
    val ngcId: String?,
    val icId: String?,
    val barnardId: String?,
    val caldwellId: String?,
    val constellation: String?,
    val distance: Distance?
) {
    /**
     * Returns false at the first property that differs. Nullable strings and distance are compared
     * with ==, so two nulls count as equal and a null never equals a non-null value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FentavelSearchObjectInfo) return false

        if (this.fentavelId != other.fentavelId) return false
        if (this.objectType != other.objectType) return false
        if (this.name != other.name) return false
        if (this.nameAlt != other.nameAlt) return false
        if (this.timeDependency != other.timeDependency) return false
        if (this.messierId != other.messierId) return false
        if (this.ngcId != other.ngcId) return false
        if (this.icId != other.icId) return false
        if (this.barnardId != other.barnardId) return false
        if (this.caldwellId != other.caldwellId) return false
        if (this.constellation != other.constellation) return false
        if (this.distance != other.distance) return false

        return true
    }

    /**
     * Folds the same twelve properties as equals, in the same order, multiplying by 31 before each
     * one, so equal objects always hash alike. A null property adds 0.
     */
    override fun hashCode(): Int {
        var result = fentavelId.hashCode()
        // Example: fentavelId 5 hashes to 5, objectType 2 gives 5 * 31 + 2 = 157, and a null name
        // then gives 157 * 31 + 0 = 4867.
        result = 31 * result + objectType
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (nameAlt?.hashCode() ?: 0)
        result = 31 * result + timeDependency
        result = 31 * result + (messierId?.hashCode() ?: 0)
        result = 31 * result + (ngcId?.hashCode() ?: 0)
        result = 31 * result + (icId?.hashCode() ?: 0)
        result = 31 * result + (barnardId?.hashCode() ?: 0)
        result = 31 * result + (caldwellId?.hashCode() ?: 0)
        result = 31 * result + (constellation?.hashCode() ?: 0)
        result = 31 * result + (distance?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels follow the database column names (FentavelID, messierID, distanceValue) rather than
     * the property names.
     */
    override fun toString(): String {
        return "FentavelSearchObjectInfo" +
                "(FentavelID=$fentavelId" +
                ", objectType=$objectType" +
                ", name=$name" +
                ", nameAlt=$nameAlt" +
                ", timeDependency=$timeDependency" +
                ", messierID=$messierId" +
                ", ngcID=$ngcId" +
                ", icID=$icId" +
                ", barnardID=$barnardId" +
                ", caldwellID=$caldwellId" +
                ", constellation=$constellation" +
                ", distanceValue=$distance)"
    }
}
