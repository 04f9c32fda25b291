/*
 * Holds a row's title, an optional subtitle and its click callback.
 */
package app.debug2

data class ArticleRowData(
    val title: String,
    val subtitle: String?,
    val onClick: () -> Unit
)
