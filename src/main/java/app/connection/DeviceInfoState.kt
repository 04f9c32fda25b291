package app.connection

/**
 * The step that a connection attempt has reached, shown under the add-device progress; [messageKey]
 * names the string resource that describes it.
 */
sealed class DeviceInfoState(val messageKey: String) {

    /** The link to the device is being set up. */
    object EstablishingLink : DeviceInfoState("add_device_step_establishing_link")

    /** The system's Wi-Fi chooser is up and waits for the user. */
    object WaitingForPopup : DeviceInfoState("add_device_step_waiting_for_popup")

    /** The device's network was found; [descriptor] names it. */
    data class AssistantFound(val descriptor: Any?) : DeviceInfoState("add_device_step_assistant_found")
}
