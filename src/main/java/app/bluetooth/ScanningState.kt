/*
 * Scan states: idle at first, then scanning or error after BluetoothScanViewModel.startScan.
 */
package app.bluetooth

enum class ScanningState() {
    idle, error, scanning
}
