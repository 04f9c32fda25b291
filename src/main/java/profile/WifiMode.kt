package profile

/** A telescope's Wi-Fi mode, as its BLE mode characteristic gives it: 0 is CLIENT, else ACCESS_POINT. */
enum class WifiMode(val displayName: String) {
    CLIENT("Client"),
    ACCESS_POINT("Access point"),
}
