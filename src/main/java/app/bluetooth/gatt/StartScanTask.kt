/*
 * Runs handleAdapterOff and nothing else; takes no arguments.
 */
package app.bluetooth.gatt

import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient

internal suspend fun UniBluetoothClient.startScanTask(
    
    
    
) {
    handleAdapterOff()
}
