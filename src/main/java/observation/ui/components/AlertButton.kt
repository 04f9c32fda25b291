/*
 * Holds an alert button's title and click callback, with custom toString output.
 */
package observation.ui.components

data class AlertButton(val title: String, val action: () -> Unit) {
    override fun toString(): String = "UniObservationAlertButton(title=$title, action=$action)"
}
