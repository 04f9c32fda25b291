package testing

import android.os.Build
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/**
 * The package manager as a device has it for the installed app: the app's own package has an install
 * source (no installer, as when sideloaded), which the app's start (ValreVikApplication.initSdk) reads
 * before any test code runs. Robolectric knows none unless told. Use with @Config(shadows = [...]).
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class InstalledAppPackageManager : ShadowApplicationPackageManager() {

    @Implementation(minSdk = Build.VERSION_CODES.R)
    override fun getInstallSourceInfo(packageName: String): Any {
        if (packageName == RuntimeEnvironment.getApplication().packageName) {
            setInstallSourceInfo(packageName, null, null)
        }
        return super.getInstallSourceInfo(packageName)
    }
}
