package addDevice

/** The step that the add-device flow shows: permissions first, then the scan, the connection and its outcome. */
enum class AddDeviceStep { CheckingPermissions, Scanning, Connecting, Success, Failed }
