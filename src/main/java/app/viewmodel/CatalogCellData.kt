/*
 * Holds the display values for one catalog row; timeLeft is null when no label is shown.
 */
package app.viewmodel

import app.bodies.query.ObjectType
import app.bodies.query.ObjectTypeFilter

data class CatalogCellData(
    val FentavelID: Long,
    val objectType: ObjectType,
    val objectTypeFilter: ObjectTypeFilter,
    val name: String,
    val timeLeft: String?,
    val isVisible: Boolean,
)
