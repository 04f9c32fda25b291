/*
 * Holds the value, label and drawable resource id for one information item.
 */
package galbetec.ui.components

data class InfoItemData(
    val value: String,
    val label: String,
    val iconRes: Int
)
