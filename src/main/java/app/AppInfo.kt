package app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext

/**
 * Process-wide look-ups: the started Koin container and the Bluetooth permission check.
 */
object AppInfo {

    /** The Koin container that the application started. */
    @JvmStatic
    fun getKoin(): Koin = GlobalContext.get()

    /** The name under which KoinResolver and ProviderFactory ask for the same container. */
    @JvmStatic
    fun current(): Koin = getKoin()

    /** The started Koin application; its `koin` is the container of [getKoin]. */
    @JvmStatic
    fun koinContext(): KoinApplication =
        GlobalContext.getKoinApplicationOrNull() ?: throw IllegalStateException("Koin is not started")

    /**
     * Whether the app may scan for and connect to Bluetooth devices: from Android 12 the
     * nearby-devices permissions (scan and connect), before that fine location.
     */
    @JvmStatic
    fun hasBluetoothPermissions(context: Context): Boolean {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    /** Same check as [hasBluetoothPermissions]; the Bluetooth store asks it for its authorization. */
    @JvmStatic
    fun hasPermissions(context: Context): Boolean = hasBluetoothPermissions(context)
}
