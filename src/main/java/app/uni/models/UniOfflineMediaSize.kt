/*
 * Groups a content type with optional untyped maps and an optional size.
 */
package app.uni.models

data class UniOfflineMediaSize(val type: ContentItemType,
                               val  localizedUrls: Map<*, *>?,
                               val  sizes: Map<*, *>?,
                               val  size:Double?)
