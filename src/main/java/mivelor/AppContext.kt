package mivelor

import android.app.Application
import android.content.Context
import app.discovery.FrameParsed
import app.discovery.GeoStatus
import app.discovery.ViewMode
import app.geometry.Vector3
import com.fentavel.unicore.core.EVFrameMetadata
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

/**
 * Static access to the running application and to the objects that its Koin modules
 * (app.di.KoinConfigBuilder) hand out.
 */
object AppContext {

    /**
     * The running application (ValreVikApplication), as the Koin container that its onCreate starts
     * holds it (androidContext).
     */
    @JvmStatic
    fun get(): Application = getKoin().get(Application::class, null, null)

    @JvmStatic
    fun application(): Application = get()

    @JvmStatic
    fun getApplication(): Application = get()

    @JvmStatic
    fun instance(): Application = get()

    @JvmStatic
    fun current(): Application = get()

    @JvmStatic
    fun getContext(): Context = get()

    @JvmStatic
    fun context(): Context = get()

    /** The application, as Kotlin callers read it as a property. */
    val appContext: Application
        get() = get()

    /** The Koin container that the application started. */
    @JvmStatic
    fun getKoin(): Koin = GlobalContext.get()

    @JvmStatic
    fun koin(): Koin = getKoin()

    /** The instance that the Koin modules registered for [clazz]. */
    @JvmStatic
    fun <T : Any> get(clazz: Class<T>): T = getKoin().get(clazz.kotlin, null, null)

    @JvmStatic
    fun <T : Any> getService(clazz: Class<T>): T = get(clazz)

    @JvmStatic
    fun <T : Any> resolve(clazz: Class<T>): T = get(clazz)

    inline fun <reified T : Any> get(): T = getKoin().get(T::class, null, null)

    inline fun <reified T : Any> resolve(): T = get<T>()

    /** The Android context of a Koin scope, inside a definition. */
    @JvmStatic
    fun get(scope: Scope): Context = scope.androidContext()

    @JvmStatic
    fun from(scope: Scope): Context = scope.androidContext()

    /** When the application's onCreate started (ValreVikApplication.startTimeMillis). */
    @Volatile
    @JvmStatic
    var startTimeMillis = 0L

    /** The running application, as the holder of its own long-lived objects (scienceSession). */
    fun components(): com.fentavel.valrevik.ValreVikApplication = get() as com.fentavel.valrevik.ValreVikApplication

    /** Coordinate text as the mission form's parser reads it: decimal commas as points, typographic primes as ' and ". */
    fun parseCoordinate(text: String): String =
        text.replace(',', '.').replace('\u2032', '\'').replace('\u2019', '\'').replace('\u2033', '"').replace('\u201D', '"')

    /** Initializes the Maps SDK (kind 2: MapsPrewarmer's renderer pre-warm) and gives its ConnectionResult code. */
    @JvmStatic
    fun contextFlag(context: Context, @Suppress("UNUSED_PARAMETER") kind: Int): Int =
        com.google.android.gms.maps.MapsInitializer.initialize(context)

    /** Milliseconds since the application's onCreate started. */
    @JvmStatic
    fun elapsedMillis(): Long = System.currentTimeMillis() - startTimeMillis

    /** Crash reporting, or null while Firebase or its Crashlytics component is not set up. */
    @JvmStatic
    fun crashlyticsOrNull(): FirebaseCrashlytics? =
        try {
            FirebaseCrashlytics.getInstance()
        } catch (e: IllegalStateException) {
            null
        } catch (e: NullPointerException) {
            null
        }

    @JvmStatic
    fun crashlytics(): FirebaseCrashlytics? = crashlyticsOrNull()

    @JvmStatic
    fun getCrashlytics(): FirebaseCrashlytics? = crashlyticsOrNull()

    /** Fails with [message] when [condition] does not hold. */
    @JvmStatic
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }

    /**
     * The logic version that firmware [major].[minor] runs: the newest GeoStatus that is not
     * later than it (V1 counts as 1.0), or UNKNOWN when it predates them all. 3.2 gives V3_0.
     */
    @JvmStatic
    fun logicVersionOf(major: Int, minor: Int): GeoStatus {
        var logic = GeoStatus.UNKNOWN
        for (status in GeoStatus.values()) {
            if (status == GeoStatus.UNKNOWN) continue
            val parts = status.name.removePrefix("V").split("_")
            val statusMajor = parts[0].toInt()
            val statusMinor = if (parts.size > 1) parts[1].toInt() else 0
            if (statusMajor < major || (statusMajor == major && statusMinor <= minor)) {
                logic = status
            }
        }
        return logic
    }

    /**
     * The metadata that a received frame carries (its kind 12 table), as the link manager keeps it
     * for the current frame; fields that the table does not hold keep their defaults.
     */
    @JvmStatic
    fun toFrameMetadata(frame: FrameParsed): EVFrameMetadata {
        val m = frame.metadata
        val modes = ViewMode.values()
        return EVFrameMetadata().apply {
            timestamp = m.timestamp()
            // The mode bytes of the state messages (TelescopeStateApplier): 7 and 11 are unused.
            pipelineMode = intArrayOf(1, 2, 3, 4, 5, 6, 7, 0, 8, 12, 10, 0, 11, 14, 13, 9, 15)
                .getOrNull(m.getMode().toInt())?.let { modes[it] } ?: ViewMode.UNKNOWN
            m.position()?.let { geolocation = Vector3(it.x(), it.y(), it.z()) }
            frameId = m.frameId()
            trackingUid = m.trackingUid()
            exposure = m.exposure()
            gain = m.gain()
            m.versionInfo()?.let {
                evManufacturerNum = it.getVersion()
                evMinorNum = it.getShortValue()
                evFirmwareNum = it.getPort()
                ixranixVersionSH = it.getTitle() ?: ""
            }
        }
    }

    /**
     * The last time of the grid that starts at [start] and steps by [step] which is not after
     * [end]; before [start] when [end] is (AlgorithmInfo's 5-minute samples, in seconds).
     */
    @JvmStatic
    fun alignedSlot(start: Long, end: Long, step: Long): Long = start + Math.floorDiv(end - start, step) * step

    /**
     * The indices in [refs] (an article's parsed tags, see InlineContentParser) of the tags that go
     * with [stop]: those after the first tag of the stop's object, up to the tag of another object;
     * null when the article has no tag of that object.
     */
    @JvmStatic
    fun findTagIndices(stop: app.uni.models.UniTourStop, refs: List<Any?>): List<Int>? {
        fun objectOf(ref: Any?): String? = when (ref) {
            is app.ui.compose2.ObjectPageItem -> ref.objectId
            is app.ui.compose2.FentavelObjectItem -> ref.objectId
            else -> null
        }
        val first = refs.indexOfFirst { objectOf(it) == stop.id }.takeIf { it >= 0 } ?: return null
        return (first + 1 until refs.size).takeWhile { objectOf(refs[it]).let { id -> id == null || id == stop.id } }
    }
}
