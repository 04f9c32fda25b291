/*
 * One orbit color choice: an id with separate night and day values as strings.
 */
package app.quarator

data class OrbitColorOption(
    val id: String,
    val night: String,
    val day: String
)
