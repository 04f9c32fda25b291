package testing

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** The application that the GPS gives its fixes to, and where the phone is. */
@Volatile
private var gpsPosition: Pair<Application, Pair<Double, Double>>? = null

/**
 * The phone's GPS as the system gives it: the location permission granted, location and the GPS
 * provider on, and a fix at [latitude], [longitude] every 100 ms through Robolectric's location
 * manager to whoever listens, for as long as this test's application lives. Called again, the
 * phone has moved there.
 */
fun giveGpsFix(latitude: Double, longitude: Double) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val running = gpsPosition?.first === app
    gpsPosition = app to (latitude to longitude)
    if (running) return
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val gps = shadowOf(app.getSystemService(LocationManager::class.java))
    gps.setLocationEnabled(true)
    gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    val main = Handler(Looper.getMainLooper())
    thread(isDaemon = true) {
        while (RuntimeEnvironment.getApplication() === app) {
            main.post {
                val (owner, position) = gpsPosition ?: return@post
                if (owner === app && RuntimeEnvironment.getApplication() === app) gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    this.latitude = position.first
                    this.longitude = position.second
                    accuracy = 5f
                    time = System.currentTimeMillis()
                    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                })
            }
            Thread.sleep(100)
        }
    }
}
