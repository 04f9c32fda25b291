package app.data.geo

import kotlinx.serialization.Serializable

/** How the catalog shows its objects: as a list or as a grid. */
@Serializable
enum class ViewMode {
    LIST,
    GRID,
}
