/*
 * Holds a JSON field name with its adapter, delegated property, optional parameter and property
 * index.
 */
package app.json.binding

import app.json.FirmwareJson
import reflect.Annotatable
import reflect.DelegatedProperty

data class Binding(
    val jsonName: String,
    val adapter: FirmwareJson,
    val property: DelegatedProperty,
    val parameter: Annotatable?,
    val propertyIndex: Int
)
