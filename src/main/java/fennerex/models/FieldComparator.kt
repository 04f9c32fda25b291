/*
 * Orders elements by a rule chosen with the integer field fixed at construction. Each case casts
 * both arguments to one element type and compares one property, so a comparator built with a given
 * field must only sort elements of that type, or the cast throws ClassCastException.
 */
package fennerex.models

import catalog.CatalogItem
import keys.KeyedItem
import listing.ListedItem
import ordering.OrderedItem
import poi.UniPoi
import ranking.RankedItem
import java.util.Locale

/**
 * Comparator whose ordering is selected by [field]; each value expects a specific element type.
 */
class FieldComparator<T>(val field: Int) : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: T, b: T): Int {
        return when (field) {
            0 -> compareValues((a as PFData).sectorIndex, (b as PFData).sectorIndex)
            1 -> compareValues((a as PFData).sectorIndex, (b as PFData).sectorIndex)
            // Lowercasing with Locale.ROOT makes name order ignore case and not depend on the
            // device locale, e.g. "alpha" sorts before "Beta".
            2 -> {
                val locale = Locale.ROOT
                val first = (a as CatalogItem).name.lowercase(locale)
                val second = (b as CatalogItem).name.lowercase(locale)
                compareValues(first, second)
            }
            3 -> compareValues((a as CatalogItem).type.name, (b as CatalogItem).type.name)
            // Arguments are swapped, so later dates come first; case 5 is the ascending form.
            4 -> compareValues((b as CatalogItem).date, (a as CatalogItem).date)
            5 -> compareValues((a as CatalogItem).date, (b as CatalogItem).date)
            // Uses the elements' own natural ordering, so they must implement Comparable.
            6 -> (a as Comparable<Any?>).compareTo(b)
            7 -> compareValues((a as PFData).sectorIndex, (b as PFData).sectorIndex)
            // Swapped arguments put higher importance first.
            8 -> compareValues(
                (b as UniPoi).importance,
                (a as UniPoi).importance
            )

            // compareValues puts a null key before any non-null key.
            9 -> compareValues((a as Map.Entry<*, *>).key as String?,
                (b as Map.Entry<*, *>).key as String?
            )
            10 -> compareValues((b as CatalogItem).date, (a as CatalogItem).date)
            // b before a puts higher scores first.
            11 -> compareValues((b as RankedItem).score, (a as RankedItem).score)
            12 -> compareValues((a as OrderedItem).order, (b as OrderedItem).order)
            13 -> compareValues((a as ListedItem).position, (b as ListedItem).position)
            14 -> compareValues((a as ListedItem).position, (b as ListedItem).position)
            15 -> compareValues((a as ListedItem).position, (b as ListedItem).position)
            else -> compareValues((a as KeyedItem).key, (b as KeyedItem).key)
        }
    }
}
