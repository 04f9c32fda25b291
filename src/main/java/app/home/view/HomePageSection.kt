/*
 * Pairs a section title with a mutable list of entries of any type.
 */
package app.home.view

internal data class HomePageSection(
    val title: String,
    val contents: ArrayList<Any?>
)
