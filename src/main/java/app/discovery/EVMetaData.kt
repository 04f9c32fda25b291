/*
 * Immutable value grouping model, product ID, operator flag and two version strings.
 */
package app.discovery

data class EVMetaData(
    val model: String,
    val productID: String,
    val isOperator: Boolean,
    val ixraNixVersion: String,
    val ixraNixVersionSimple: String,
)
