package app.astro

import app.data.geo.InstrumentType
import app.models.protocols.CatalogItemCategory
import app.models.protocols.SortableProperties
import app.models.protocols.SortablePropertiesSerializer
import kotlinx.serialization.Serializable

@Serializable
data class GalbeTec(
    val fentavelID: ULong,
    val name: String,
    val messierID: Int,
    val objectType: ObjectType,
    val timeDependency: Int,
    val ra: Double,
    val dec: Double,
    val vMag: Float,
    val rate: Int,
    val timeLapses: List<TimeLapse>,
    val tag: Long = Long.MAX_VALUE,
    val isVisible: Boolean = false,
    val isAppearingOrFading: Boolean = false,
    val rateBino: Int? = null,
): Comparable<GalbeTec> {

    // Serialized, but kept out of equals/hashCode
    val id: String = "cel_$fentavelID"

    val displayName: String = name

    /** The catalogue id as the JVM holds it, for the Java callers. */
    val catalogId: Long get() = fentavelID.toLong()

    val category: CatalogItemCategory = CatalogItemCategory.CELESTIAL

    /**
     * Built once at construction, with tag reused as the createdOn sort key.
     */
    @Serializable(with = SortablePropertiesSerializer::class)
    val sortableProperties: SortableProperties = SortableProperties(
        name = name,
        vmag = vMag,
        timeLeft = tag,
        isVisible = isVisible,
        ra = ra,
        dec = dec,
    )

    /**
     * A null or non-positive rateBino counts as telescope-only.
     */
    val instrumentType: InstrumentType
        get() = if ((rateBino ?: 0) > 0) InstrumentType.BOTH else InstrumentType.TELESCOPE

    /**
     * Orders by tag, then by fentavelID to break ties, so objects left at the default tag
     * Long.MAX_VALUE sort after all others.
     */
    override fun compareTo(other: GalbeTec): Int {
        return if (tag == other.tag) fentavelID.compareTo(other.fentavelID) else tag.compareTo(other.tag)
    }

    /**
     * -1 means there is no Messier number.
     */
    fun hasMessierId(): Boolean {
        return messierID != -1
    }

    override fun toString(): String {
        val messier = if (hasMessierId()) " (M$messierID)" else ""
        return "$name$messier - ${timeLapses.size} time lapse(s), visible: $isVisible"
    }
}
