package app.serial

import com.fentavel.valrevik.R
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/**
 * The hub collections whose articles the app opens: each keeps its Firestore collection (key),
 * its log tag, its texts, and the Koin qualifier under which its repository is registered.
 */
enum class TourType(
    val key: String,
    val logTag: String,
    val titleRes: Int,
    val moreLabelRes: Int,
    val emptyTitleRes: Int,
    val emptyMessageRes: Int,
) {
    GuidedTours(
        "guided_tours", "GuidedTours", R.string.hub_guided_tours_title, R.string.hub_guided_tours_more,
        R.string.hub_guided_tours_empty_title, R.string.hub_guided_tours_empty_message,
    ),
    Tutorials(
        "tutorials", "Tutorials", R.string.hub_tutorials_title, R.string.hub_tutorials_more,
        R.string.hub_tutorials_empty_title, R.string.hub_tutorials_empty_message,
    );

    val collectionPath: String get() = key

    fun qualifier(): Qualifier = named(name)

    fun toNameValue(): Qualifier = qualifier()

    companion object {
        val allTypes: List<TourType> get() = entries

        fun fromCollection(collection: String): TourType? = entries.find { it.key == collection }
    }
}
