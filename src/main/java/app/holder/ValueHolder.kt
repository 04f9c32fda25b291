/*
 * Holds one untyped `target` plus an integer `kind` and reads `target` back through casts,
 * depending on which constructor built the instance and which interface method is called.
 * Constructors fill `target` with, for example, a location tracker (kind 4), a copied enum map of
 * sources (kind 14), a settings JSON file (kind 17), shared preferences (kind 2), a storage
 * metadata builder (kind 7) or a list of protobuf types (kind 10). Each method casts `target` to
 * the type its role expects, so it only works on an instance built for that role; any other
 * pairing fails at the cast. Among the methods, only onFailure, onResult, p and toString read
 * `kind`; the rest rely on the caller matching the instance to the method.
 */
package app.holder

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import app.data.geo.AskingPermission
import app.data.geo.LocationCoordinate
import app.data.geo.LocationOrigin
import app.data.geo.LocationTrackingMode
import app.data.geo.LocationTrackingModeContinuous
import app.data.geo.PermissionUnknown
import app.data.geo.UniLocation
import app.discovery.CommandListener
import app.discovery.ReentrantLockHolder
import app.discovery.Result
import app.discovery.TelescopeCommands
import app.location.GeoidCache
import app.location.LocationTracker
import app.location.accuracy.LocationAccuracy
import app.location.permission.PreciseLocation
import app.settings2.SettingsStore
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.measurement.zzs
import com.google.android.gms.internal.measurement.zzv
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.fentavel.uniModulesAndroid.uniLocationModule.errors.LocationError
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.locks.ReentrantLock

// One holder type serving several roles; `kind` tells which role `target` is playing.
class ValueHolder(target: Any?, @JvmField val kind: Int) : Continuation<String, Any?>, Za.k_2, e2.a_2,
    SuccessContinuation<o2.a_2, Void>, zzv, o3.m, q1.z_2, d2.d_2, tb.e, CommandListener, wb.m, d1.c {
    /**
     * The primary constructor sets this, but every secondary constructor passes null and then
     * assigns `target` afterwards. It is public and mutable, so code outside the class can also
     * replace it.
     */
    @JvmField
    var target: Any? = target

    /**
     * Passes either the task's string result or the fixed string "NO_RECAPTCHA" to g0 on the
     * target and returns whatever g0 returns. On failure, Preconditions.checkNotNull runs first,
     * so a failed task that carries no exception throws a NullPointerException before g0 is
     * reached.
     */
    override fun then(task: Task<String>): Any? {
        val successful = task.isSuccessful
        val recaptcha = target as O1.b
        return if (!successful) {
            val exception = task.exception
            Preconditions.checkNotNull(exception)
            exception?.message
            recaptcha.g0("NO_RECAPTCHA")
        } else {
            recaptcha.g0(task.result as String)
        }
    }

    /**
     * Kind 8 rejects a null source through Preconditions before storing it, so `target` is set
     * only to a non-null value.
     */
    constructor(source: W0.a_2) : this(null, 8) {
        Preconditions.checkNotNull(source)
        target = source
    }

    /**
     * Kind 10 stores the table's type list in `target`. The list is rebuilt only when the low bit
     * of b is set, and y(index) later reads it back by position.
     */
    constructor(typeTable: protobuf.metadata.X_2) : this(null, 10) {
        var types: List<protobuf.metadata.Q_2> = typeTable.c
        if ((typeTable.b and 1) == 1) {
            // Every entry whose index is at least d is rebuilt and the others are kept. For
            // example, with d = 2 and four entries, entries 2 and 3 are replaced while 0 and 1
            // stay as they were.
            val firstNullable: Int = typeTable.d
            // Every type from the first nullable index on is rebuilt as nullable.
            types = types.mapIndexed { index, type ->
                if (index >= firstNullable) {
                    // Each copy sets bit 1 of the builder's d and turns on its f before it is
                    // built. A built message that reports itself uninitialized throws instead of
                    // entering the list.
                    val builder: protobuf.metadata.P_2 = protobuf.metadata.Q_2.p(type)
                    builder.d = builder.d or 2
                    builder.f = true
                    val built: protobuf.metadata.Q_2 = builder.f()
                    if (!built.isInitialized()) {
                        throw UninitializedMessageException(built)
                    }
                    built
                } else {
                    type
                }
            }
        }
        target = types
    }

    /**
     * A null argument yields a task that has already completed. Otherwise two tasks are started on
     * the controller found in the target's e, and the result is Tasks.whenAll over both. That
     * combined task completes once both finish and fails if either fails.
     */
    override fun then(settings: o2.a_2?): Task<Void> {
        if (settings == null) {
            return Tasks.forResult(null)
        }
        val controller = (target as g2.k_2).e
        val tasks = arrayOfNulls<Task<*>>(2)
        tasks[0] = g2.m.a(controller)
        tasks[1] = controller.m.n(null, controller.e_2.a)
        return Tasks.whenAll(*tasks)
    }

    /**
     * Only kinds 12 and 14 get a fresh empty byte stream or enum map here. Every other kind leaves
     * `target` null until something assigns it.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            12 -> {
                target = ByteArrayOutputStream()
            }
            14 -> {
                target = EnumMap<i1.y0_2, i1.h_2>(i1.y0_2::class.java)
            }
        }
    }

    constructor(map: EnumMap<i1.y0_2, i1.h_2>) : this(null, 14) {
        val copy = EnumMap<i1.y0_2, i1.h_2>(i1.y0_2::class.java)
        target = copy
        copy.putAll(map)
    }

    /**
     * Kind 4 builds a LocationTracker from the activity, plus a settings store and a geoid cache
     * created on the application context. locationUpdates, requestLocationPermission and
     * fetchLocation cast `target` back to this tracker.
     */
    constructor(activity: Activity) : this(null, 4) {
        val appContext = activity.getApplicationContext()
        val settingsStore = SettingsStore(appContext, false)
        val appContext2 = activity.getApplicationContext()
        val geoidCache = GeoidCache(appContext2)
        val locationTracker = LocationTracker(activity, settingsStore, geoidCache)
        target = locationTracker
    }

    /**
     * Kind 17 stores the path of the settings JSON inside the directory held in the store's c. The
     * file is neither created nor read at this point.
     */
    constructor(fileStore: m2.c) : this(null, 17) {
        target = File(fileStore.c as File, "com.crashlytics.settings.json")
    }

    /**
     * Kind 2 keeps the named shared preferences and checks for a marker file in the no-backup
     * directory. Files in that directory are left out of automatic backup. When the marker is
     * missing and creating it succeeds, any existing preferences are cleared once; later
     * constructions find the file and skip this step.
     */
    constructor(context: Context) : this(null, 2) {
        val sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
        target = sharedPreferences
        val noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context)
        val file = File(noBackupFilesDir, "com.google.android.gms.appid-no-backup")
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    // Both the emptiness check and the clear lock on this instance. commit()
                    // writes synchronously, so the preferences are empty by the time the
                    // constructor returns.
                    val empty = synchronized(this) {
                        sharedPreferences.getAll().isEmpty()
                    }
                    if (!empty) {
                        synchronized(this) {
                            sharedPreferences.edit().clear().commit()
                        }
                    }
                }
            } catch (ex: IOException) {
                // An IOException while creating the marker is only logged conditionally, and the
                // preferences stay as they were. The next construction tries to create the file
                // again.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    ex.message
                }
            }
        }
    }

    /**
     * Kind 13 stores the given holder directly as `target`.
     */
    constructor(holder: g2.k_2, name: String?) : this(holder, 13)

    @Throws(JSONException::class)
    constructor(obj: JSONObject, storage: com.google.firebase.storage.f_2) : this(null, 7) {
        // Kind 7 starts every builder field at an e.a default. It then overrides only the fields
        // whose keys are present and non-null in the JSON.
        val builder = F1.q()
        builder.a = com.google.firebase.storage.e.a("")
        builder.b_2 = com.google.firebase.storage.e.a("")
        builder.c_2 = com.google.firebase.storage.e.a("")
        builder.d = com.google.firebase.storage.e.a("")
        builder.e_2 = com.google.firebase.storage.e.a("")
        builder.f = com.google.firebase.storage.e.a(Collections.EMPTY_MAP)
        target = builder
        obj.optString("generation")
        obj.optString("name")
        obj.optString("bucket")
        obj.optString("metageneration")
        obj.optString("timeCreated")
        obj.optString("updated")
        obj.optLong("size")
        obj.optString("md5Hash")
        // Each metadata value is read with getString, so it is stored as a string. The first key
        // replaces the default wrapper with one from e.b around a new HashMap, because c is false
        // on the default. Later keys find c true and add to that same map.
        if (obj.has("metadata") && !obj.isNull("metadata")) {
            val jSONObject: JSONObject = obj.getJSONObject("metadata")
            val iterator = jSONObject.keys()
            while (iterator.hasNext()) {
                val key: String = iterator.next()
                val metadata: String = jSONObject.getString(key)
                if (!(builder.f as com.google.firebase.storage.e<*>).c) {
                    builder.f = com.google.firebase.storage.e.b(HashMap<String, String>())
                }
                ((builder.f as com.google.firebase.storage.e<*>).b as MutableMap<String, String>).put(key, metadata)
            }
        }
        // x returns null both for a missing key and for a JSON null, so in either case the field
        // keeps its default. For example, {"contentType":null} leaves the first field unchanged.
        val contentType = x(obj, "contentType")
        if (contentType != null) {
            builder.a = com.google.firebase.storage.e.b(contentType)
        }
        val cacheControl = x(obj, "cacheControl")
        if (cacheControl != null) {
            builder.b_2 = com.google.firebase.storage.e.b(cacheControl)
        }
        val contentDisposition = x(obj, "contentDisposition")
        if (contentDisposition != null) {
            builder.c_2 = com.google.firebase.storage.e.b(contentDisposition)
        }
        val contentEncoding = x(obj, "contentEncoding")
        if (contentEncoding != null) {
            builder.d = com.google.firebase.storage.e.b(contentEncoding)
        }
        val contentLanguage = x(obj, "contentLanguage")
        if (contentLanguage != null) {
            builder.e_2 = com.google.firebase.storage.e.b(contentLanguage)
        }
    }

    private fun skipFailure() {
    }

    private fun skipStart() {
    }

    private fun skipCancel() {
    }

    private fun skipResult(status: Result?, message: String?) {
    }

    /**
     * Continuous mode sets best accuracy and that mode's distance filter. PermissionUnknown sets a
     * 500.0 filter, and any other mode leaves the tracker's settings untouched. The returned flow
     * is a StateFlow view with nulls filtered out, so a collector first gets the current location
     * if one exists and then each later change.
     */
    fun locationUpdates(mode: LocationTrackingMode): Flow<UniLocation> {
        val locationTracker = target as LocationTracker
        when (mode) {
            is LocationTrackingModeContinuous -> {
                locationTracker.accuracy = LocationAccuracy.BEST
                locationTracker.setDistanceFilter(mode.distanceFilter)
            }
            PermissionUnknown -> {
                locationTracker.setDistanceFilter(500.0)
            }
        }
        return locationTracker.locationState.asStateFlow().filterNotNull()
    }

    /**
     * Records a pending precise-location request and sets the status to asking before checking the
     * manifest. If ACCESS_FINE_LOCATION is not declared, it throws MissingPermissionDeclaration,
     * and the asking status is left in place.
     */
    @Throws(PackageManager.NameNotFoundException::class, LocationError.MissingPermissionDeclaration::class)
    fun requestLocationPermission() {
        val request = PreciseLocation
        val locationTracker = target as LocationTracker
        locationTracker.permissionRequest.value = request
        locationTracker.updateStatus(AskingPermission)
        val context = locationTracker.context
        val packageManager = context.getPackageManager()
        val packageName = context.getPackageName()
        // getPackageInfo throws NameNotFoundException if the package lookup fails.
        val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
        val requestedPermissions = packageInfo.requestedPermissions
        // Maps each permission name to whether it is declared, then keeps only the undeclared
        // ones. requestedPermissions is null when the manifest requests nothing, and that case
        // counts as undeclared.
        val missing = mapOf(
                Pair<String, Boolean>(
                        "android.permission.ACCESS_FINE_LOCATION",
                        requestedPermissions != null &&
                            requestedPermissions.contains("android.permission.ACCESS_FINE_LOCATION")
                    )
            )
            .filterValues { declared -> !declared }
        if (!missing.isEmpty()) {
            throw LocationError.MissingPermissionDeclaration()
        }
        // A result of 0 from checkSelfPermission is PackageManager.PERMISSION_GRANTED, so the
        // first argument is true only if the permission is already granted.
        when (request) {
            PreciseLocation -> locationTracker.updatePermissionState(
                context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0,
                false
            )
        }
    }

    /**
     * Works recursively. A nested class is looked up by simple name in the scope of its outer
     * class's descriptor. A top-level class goes through the first package fragment the target
     * returns for its parent name. The result is null if the outer class does not resolve, if the
     * member found is not an Ia.e, or if no fragment exists.
     */
    fun G(javaClass: Oa.o_2): Ia.e? {
        val fqName = javaClass.c()
        val klass: Class<*> = javaClass.a
        val declaringClass = klass.declaringClass
        val outerClass = if (declaringClass != null) Oa.o_2(declaringClass) else null
        if (outerClass != null) {
            val outerDescriptor = G(outerClass)
            val scope = outerDescriptor?.L()
            val classifier = scope?.d(gb.f_2.e(klass.simpleName), Qa.b.FROM_JAVA_LOADER)
            if (classifier is Ia.e) {
                return classifier
            }
        } else {
            val parent = fqName.e()
            val fragment = listOfNotNull((target as Ua.d_2).d(parent)).firstOrNull() as Va.r?
            if (fragment != null) {
                val classResolver = fragment.n.d
                return classResolver.v(gb.f_2.e(klass.simpleName), javaClass)
            }
        }
        return null
    }

    // Maps a numeric priority code to the source it stands for.
    fun H(type: i1.y0_2, code: Int) {
        // Any code other than the five listed stays UNSET; for example, code 10 stores UNSET. Both
        // -20 and 0 yield API. The result replaces any earlier entry for that type.
        var source = i1.h_2.UNSET
        when (code) {
            -30 -> source = i1.h_2.TCF
            -20 -> source = i1.h_2.API
            -10 -> source = i1.h_2.MANIFEST
            0 -> source = i1.h_2.API
            30 -> source = i1.h_2.INITIALIZATION
        }
        (target as EnumMap<i1.y0_2, i1.h_2>)[type] = source
    }

    /**
     * Unlike H, this stores the given source as-is, writing into the same map that toString
     * encodes.
     */
    fun I(type: i1.y0_2, source: i1.h_2) {
        val target2 = target as EnumMap<i1.y0_2, i1.h_2>
        target2.put(type, source)
    }

    fun J(): i1.O_2 {
        val service = target as Service
        // k0_2.d is applied to the value before it is returned, so callers receive it only after
        // that call has run.
        val log = i1.k0_2.a(service, null, null).l
        i1.k0_2.d(log)
        return log
    }

    /**
     * Kind 25 hands failure to TelescopeCommands.handleFailure. Kind 26 reports false to the
     * callback. Every other kind clears the busy flag on the lock holder.
     */
    override fun onFailure() {
        when (kind) {
            25 -> {
                val telescopeCommands = target as TelescopeCommands
                TelescopeCommands.handleFailure(telescopeCommands)
                return
            }
            26 -> {
                val callback = target as (Boolean) -> Unit
                callback.invoke(false)
                return
            }
            else -> {
                val listenerHolder = target as ReentrantLockHolder
                listenerHolder.busy = false
                return
            }
        }
    }

    /**
     * b, f, g, h, i and t each cast `target` to r2.d_2 and return one of its File fields, so they
     * apply only to instances holding that type.
     */
    override fun b(): File {
        val releaseHolder = target as r2.d_2
        return releaseHolder.e
    }

    override fun c(): j2.q0_2? {
        // Returns null when a is null. Otherwise its c_2 is cast to j2.D_2.
        val fileSegment = (target as r2.d_2).a ?: return null
        return fileSegment.c_2 as j2.D_2
    }

    /**
     * d releases and e acquires the ReentrantLock held in `target`. The same thread must call e
     * before d, because unlock from a thread that does not hold the lock throws
     * IllegalMonitorStateException.
     */
    override fun d() {
        val reentrantLock = target as ReentrantLock
        reentrantLock.unlock()
    }

    override fun e() {
        val reentrantLock = target as ReentrantLock
        reentrantLock.lock()
    }

    override fun f(): File {
        return (target as r2.d_2).a.b_2 as File
    }

    override fun g(): File {
        return (target as r2.d_2).b
    }

    override fun h(): File {
        return (target as r2.d_2).d
    }

    override fun i(): File {
        return (target as r2.d_2).f
    }

    /**
     * Scans the fragments for the class's package in order and returns the first class data found
     * in a ub.c fragment. Fragments of other types are skipped, and null means no fragment
     * matched.
     */
    override fun j(classId: gb.b): tb.d_2? {
        val packageFqName = classId.g()
        for (fragment in Ia.v.i(target as Ia.G_2, packageFqName) as ArrayList<Ia.D_2>) {
            if (fragment is ub.c) {
                val classData = fragment.m.j(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    /**
     * With no listener set, nothing happens. A marker missing from the map passes null to the
     * callback.
     */
    override fun k(marker: f1.i) {
        val mapHolder = target as x3.j_2
        val listener = mapHolder.r
        if (listener != null) {
            val node = mapHolder.j.b.get(marker) as l8.i?
            listener.b.invoke(node)
        }
    }

    override fun l() {
    }

    override fun m(classId: gb.b, name: gb.f_2): Za.k_2? {
        return null
    }

    /**
     * Kind 25 ignores results. Kind 26 reports true only when status is the same object as
     * Result.Ok. Every other kind clears the busy flag whatever the status.
     */
    override fun onResult(status: Result, message: String?) {
        when (kind) {
            25 -> {
            }
            26 -> {
                val callback = target as (Boolean) -> Unit
                callback.invoke(status === Result.Ok)
            }
            else -> {
                val listenerHolder = target as ReentrantLockHolder
                listenerHolder.busy = false
                return
            }
        }
    }

    override fun o(name: gb.f_2, value: lb.f_2) {
    }

    override fun onStart() {
    }

    /**
     * Kind 19 builds an empty EnumMap keyed by the first type argument of the stored type. It
     * rejects raw types and arguments that are not plain classes, such as a wildcard. Every other
     * kind calls the stored no-argument constructor.
     */
    override fun p(): Any? {
        when (kind) {
            19 -> {
                val type = target as Type
                if (type !is ParameterizedType) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                val elementType = type.actualTypeArguments[0]
                if (elementType !is Class<*>) {
                    throw JsonIOException("Invalid EnumMap type: $type")
                }
                return EnumMap<Nothing, Any?>(elementType as Class<Nothing>)
            }
            else -> {
                val constructor = target as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (ex2: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + r3.c.b(constructor) + "' with no args", ex2)
                } catch (ex1: InvocationTargetException) {
                    // The InvocationTargetException is unwrapped, so the reported cause is what
                    // the constructor itself threw.
                    throw RuntimeException("Failed to invoke constructor '" + r3.c.b(constructor) + "' with no args", ex1.cause)
                } catch (ex: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", ex)
                }
            }
        }
    }

    override fun q(name: gb.f_2, value: Any?) {
    }

    override fun r(splitter: q1.A_2, sequence: CharSequence): Iterator<*> {
        return q1.y(this, splitter, sequence, 0)
    }

    override fun s(name: gb.f_2, enumClassId: gb.b, entryName: gb.f_2) {
    }

    override fun t(): File {
        return (target as r2.d_2).c
    }

    /**
     * For kind 14, the result is "1" followed by one appended value per enum constant, in
     * declaration order, with missing entries counted as UNSET. For example, with three constants
     * and only the second set, it appends UNSET's a, that source's a, then UNSET's a.
     */
    override fun toString(): String {
        if (kind == 14) {
            val sb = StringBuilder("1")
            for (type in i1.y0_2.values()) {
                var source: i1.h_2? = (target as EnumMap<i1.y0_2, i1.h_2>)[type]
                if (source == null) {
                    source = i1.h_2.UNSET
                }
                sb.append(source.a)
            }
            return sb.toString()
        }
        return super.toString()
    }

    override fun u(name: gb.f_2): Za.l? {
        // Only a name whose b() is exactly "b" returns ab.b(this, 2); any other name yields null.
        return if ("b" == name.b()) {
            ab.b(this, 2)
        } else {
            null
        }
    }

    /**
     * Forwards the bundle to the target's a together with the fixed strings "clx" and "_ae".
     */
    override fun v(bundle: Bundle) {
        (target as Q1.b).a("clx", "_ae", bundle)
    }

    /**
     * The defaults assigned first are overwritten at once by the six fields of the builder in
     * `target`. The new builder therefore shares those same wrapper objects rather than holding
     * copies of them.
     */
    fun w(): F1.q {
        val builder = F1.q()
        builder.a = com.google.firebase.storage.e.a("")
        builder.b_2 = com.google.firebase.storage.e.a("")
        builder.c_2 = com.google.firebase.storage.e.a("")
        builder.d = com.google.firebase.storage.e.a("")
        builder.e_2 = com.google.firebase.storage.e.a("")
        builder.f = com.google.firebase.storage.e.a(Collections.EMPTY_MAP)
        val source = target as F1.q
        Preconditions.checkNotNull(source)
        builder.a = source.a as com.google.firebase.storage.e<*>
        builder.b_2 = source.b_2 as com.google.firebase.storage.e<*>
        builder.c_2 = source.c_2 as com.google.firebase.storage.e<*>
        builder.d = source.d as com.google.firebase.storage.e<*>
        builder.e_2 = source.e_2 as com.google.firebase.storage.e<*>
        builder.f = source.f as com.google.firebase.storage.e<*>
        return builder
    }

    /**
     * Reads back an entry of the kind-10 list. An index outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun y(index: Int): protobuf.metadata.Q_2 {
        val list = target as List<protobuf.metadata.Q_2>
        return list.get(index)
    }

    /**
     * Requests one coordinate from the tracker, passes the authorization callback through, and
     * packs the result into a UniLocation stamped with the current clock in whole seconds.
     */
    @Throws(LocationError.AuthorizationDenied::class, LocationError.LocationUnavailable::class)
    suspend fun fetchLocation(onAuthorization: (Boolean) -> Unit): UniLocation {
        val coordinate: LocationCoordinate = (target as LocationTracker).requestLocation(onAuthorization)
        val latitude = coordinate.latitude
        // Seconds since the epoch.
        val timestamp: Long = Jb.i.a.i().b() / 1000L
        // The timestamp above is truncated by integer division; for example, 12,999 ms gives 12 s.
        val origin = LocationOrigin.from(coordinate.originCode)
        return UniLocation(
            latitude,
            coordinate.longitude,
            coordinate.altitude,
            coordinate.horizontalAccuracy,
            coordinate.verticalAccuracy,
            timestamp,
            origin
        )
    }

    /**
     * Picks a channel from the level's ordinal. Ordinals 1 and 4 choose among a service channel, a
     * non-internal channel and an internal channel, with isService checked first. Ordinals 0 and 3
     * each map to one channel, and any other ordinal goes to p.
     */
    override fun zza(level: zzs, message: String, args: List<Any?>, isService: Boolean, isInternal: Boolean) {
        val frontend: D9.p0_2 = target as i1.e0_2
        val channel: i1.Q_2 = when (level.ordinal) {
            0 -> frontend.zzj().q
            1 -> if (isService) {
                frontend.zzj().k
            } else if (!isInternal) {
                frontend.zzj().l
            } else {
                frontend.zzj().j
            }
            4 -> if (isService) {
                frontend.zzj().n
            } else if (!isInternal) {
                frontend.zzj().o
            } else {
                frontend.zzj().m
            }
            3 -> frontend.zzj().r
            else -> frontend.zzj().p
        }
        // One to three arguments go to b, c or d respectively. Zero or more than three arguments
        // call a with only the message, so four arguments log the message alone.
        when (args.size) {
            1 -> {
                channel.b(message, args.get(0))
                return
            }
            2 -> {
                channel.c(message, args.get(0), args.get(1))
                return
            }
            3 -> {
                channel.d(message, args.get(0), args.get(1), args.get(2))
                return
            }
            else -> {
                channel.a(message)
                return
            }
        }
    }

    companion object {
        /**
         * Returns the string for the key, or null when the key is absent or maps to JSON null, so
         * the metadata constructor can treat both cases alike.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun x(obj: JSONObject, key: String): String? {
            if (obj.has(key) && !obj.isNull(key)) {
                return obj.getString(key)
            }
            return null
        }
    }
}
