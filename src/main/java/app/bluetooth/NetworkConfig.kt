/*
 * Holds one Wi-Fi choice (display name, ESSID, password, secured flag, isClient flag), with a
 * hand-built toString that prints all five fields.
 */
package app.bluetooth

data class NetworkConfig(val name:String, val essid:String, val password:String, val secured:Boolean, val isClient:Boolean) {
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("BluetoothInterface(name=")
        sb.append(name)
        sb.append(", essid=")
        sb.append(essid)
        sb.append(", secured=")
        sb.append(secured)
        sb.append(", password=")
        sb.append(password)
        sb.append(", isClient=")
        sb.append(isClient)
        sb.append(")")
        return sb.toString()
    }
}
