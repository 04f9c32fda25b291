package reflect

import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject

/**
 * The kind of a CelestialObjectSnapshot (MovingObject or StaticObject subclass it), with the app's
 * small text helpers that its callers reach as StringUtils.X.
 */
abstract class StringUtils {
    companion object {
        @JvmStatic
        fun hasText(value: String?): Boolean = value.isNotBlank()

        @JvmStatic
        fun hasValue(value: String?): Boolean = !value.isNullOrEmpty()

        @JvmStatic
        fun check(value: String?): Boolean = !value.isNullOrEmpty()

        /** A text field can be submitted once it holds something other than blanks. */
        @JvmStatic
        fun isSubmittable(value: String): Boolean = value.isNotBlank()

        @JvmStatic
        fun withPrefix(id: String, prefix: String): String = id.withPrefix(prefix)

        /** [item] as the catalog holds it now (a celestial object looked up again by its id), or [item] when the catalog has no other. */
        @JvmStatic
        suspend fun resolveObject(item: SkyObject, store: CatalogStore): SkyObject =
            (item as? Celestial)?.let { store.getCatalogItem(it.obj.fentavelID.toLong()) } ?: item
    }
}

/** True for a string that holds something other than blanks; null has no text. */
fun String?.isNotBlank(): Boolean = !isNullOrBlank()

/** Catalog labels: the prefix as given ("M", "NGC ", ...) followed by the id. */
fun String.withPrefix(prefix: String): String = prefix + this
