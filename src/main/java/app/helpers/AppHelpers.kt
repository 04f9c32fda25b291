/*
 * Gathers unrelated static helpers in one object: whitespace skipping, one-time notification
 * delegation setup, loading and caching a maps creator from a dynamically loaded module,
 * drawable-to-bitmap conversion, listener holder factories and checks, rendering and walking type
 * graphs, JSON-to-collection conversion, HMAC algorithm names, binary encoding of a telescope
 * context, a Compose sheet, and bracket parsing over a token iterator. Most helpers stand alone.
 * The maps helpers share the mutable fields mapsCreator and mapsModuleContext: loadMapsCreator
 * calls createCreatorImpl, which calls getMapsModuleContext, and later calls reuse whatever those
 * fields hold. The type helpers recurse into themselves or into each other, and the two JSON
 * converters call each other for nested values.
 */
package app.helpers

import G9.m
import Ia.P_2
import Ia.e0_2
import Ja.h_2
import K1.b0_2
import M0.g_2
import Ra.o_2
import analytics.AnalyticsSink
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import androidx.collection.ArrayMap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import articlecontent.ArticlePageContent
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.maps.zza
import com.google.android.gms.internal.maps.zzc
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.base.VerifyException
import app.util2.e
import floating.FloatingNotification
import gb.f_2
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.Executor
import jobs.JobState
import jobs.JobUpdate
import link.TelescopeLink
import logger.Logger
import app.filelog.LogCategory
import model.PointingMode
import model.TelescopeContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import recompose.RecomposeLambda
import schema.MessageRoot
import sheet.SheetSizes
import sheet.Sheets
import app.notification.NotificationStyle
import app.theme.AppColors
import app.discovery.AnalyticsTracker
import whatsnew.Article
import xb.A_2
import xb.F_2
import xb.L_2
import xb.X_2
import xb.Z_2
import xb.c
import xb.q
import xb.w
import kotlin.math.roundToInt

object AppHelpers {

    /**
     * Returns the index after the spaces and tabs that start at index, crossing at most one
     * newline and the spaces or tabs after it. Example: for "a  \n  b" from index 1, it skips to
     * the newline at 3, steps to 4, skips to 6 and returns 6, the position of b. An index at or
     * past the end is returned unchanged.
     */
    @JvmStatic
    fun skipInlineWhitespace(index: Int, text: String): Int {
        var i = index
        while (i < text.length && (text[i] == ' ' || text[i] == '\t')) i++
        if (i < text.length && text[i] == '\n') {
            i++
            while (i < text.length && (text[i] == ' ' || text[i] == '\t')) i++
        }
        return i
    }

    // ==================== FirebaseMessaging ====================

    @JvmStatic
    fun setupNotificationDelegation(context: Context) {
        // The stored flag proxy_notification_initialized gates the whole setup; when it is already
        // true, nothing below runs.
        val prefs = d1.i.z(context)
        if (!prefs.getBoolean("proxy_notification_initialized", false)) {
            // The delegation flag comes from the application's manifest meta-data. A null package
            // manager, missing meta-data, a missing key or NameNotFoundException all give true.
            val isProxyNotificationEnabled =
                try {
                    val appContext = context.applicationContext
                    val pm = appContext.packageManager
                    if (pm != null) {
                        val applicationInfo =
                            pm.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)
                        if (applicationInfo != null && applicationInfo.metaData != null &&
                            applicationInfo.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        } else true
                    } else true
                } catch (e: PackageManager.NameNotFoundException) {
                    true
                }
            // The resolved flag and a new completion source are passed on, and run() is invoked at
            // once on the calling thread. The task is read but not returned to the caller.
            val tcs = TaskCompletionSource<Void>()
            Y2.u(context, isProxyNotificationEnabled, tcs).run()
            tcs.task
        }
    }

    // ==================== GoogleMaps ====================

    @JvmField
    var mapsCreator: e? = null

    /**
     * Cached module context, read and written by getMapsModuleContext. It is cleared when the
     * preferred renderer fails to link, so the next lookup loads again.
     */
    @JvmField
    var mapsModuleContext: Context? = null

    /**
     * Resolves the maps module context by trying, in order, the renderer-specific dynamite module
     * (legacy when rendererType is 1, core otherwise), then the generic maps_dynamite module, then
     * a package context for com.google.android.gms. The result is stored in mapsModuleContext.
     * When every attempt fails, a RuntimeException is thrown.
     */
    @JvmStatic
    fun getMapsModuleContext(context: Context, rendererType: Int): Context {
        // A cached context is returned whatever rendererType is, so the module picked by the first
        // successful call stays in use until the cache is cleared.
        mapsModuleContext?.let { return it }

        val moduleName = if (rendererType == 1) "com.google.android.gms.maps_legacy_dynamite"
        else "com.google.android.gms.maps_core_dynamite"

        val moduleContext =
            try {
                val loaded =
                    X0.d_2.c(
                        context,
                        X0.d_2.b_2,
                        moduleName,
                    )
                loaded.a
            } catch (e: Exception) {
                if (moduleName != "com.google.android.gms.maps_dynamite") {
                    try {
                        val loaded =
                            X0.d_2.c(
                                context,
                                X0.d_2.b_2,
                                "com.google.android.gms.maps_dynamite",
                            )
                        loaded.a
                    } catch (_: Exception) {
                        try {
                            context.createPackageContext(
                                "com.google.android.gms",
                                3,
                            )
                        } catch (_: PackageManager.NameNotFoundException) {
                            null
                        }
                    }
                } else {
                    try {
                        context.createPackageContext("com.google.android.gms", 3)
                    } catch (_: PackageManager.NameNotFoundException) {
                        null
                    }
                }
            }

        // The result is stored even when null, which leaves the cache empty so the next call tries
        // all sources again.
        mapsModuleContext = moduleContext

        if (moduleContext != null) {
            return moduleContext
        } else {
            throw RuntimeException(
                "Unable to load maps module, maps container context is null"
            )
        }
    }

    /**
     * Returns the process-wide creator and builds it on first use. It checks availability,
     * instantiates the creator, asks it for a renderer value with binder transaction 9 and, when
     * that value is 2, hands it the wrapped module context with transaction 11. On this first-use
     * path it then sends the module resources and an int with transaction 6. A cached creator is
     * returned at once, with none of these steps.
     */
    @JvmStatic
    @Throws(GooglePlayServicesNotAvailableException::class)
    fun loadMapsCreator(context: Context, rendererType: Int): e {
        Preconditions.checkNotNull(context)
        "preferredRenderer: ${androidx.room.util.a_2.C(rendererType)}"

        mapsCreator?.let { return it }

        val versionCode = g_2.e
        // Any non-zero status from g_2.b is thrown as GooglePlayServicesNotAvailableException
        // carrying that status, before anything is cached.
        val status = g_2.b(context, 13400000)

        if (status != 0) {
            throw GooglePlayServicesNotAvailableException(status)
        }
        val creator = createCreatorImpl(context, rendererType)
        // The creator is cached before the binder calls below. If one of them throws
        // RuntimeRemoteException, the next call returns this creator without repeating the setup.
        mapsCreator = creator

        val rendererResult =
            try {
                val reply = creator.zzJ(9, creator.zza())
                val value = reply.readInt()
                reply.recycle()
                value
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        val packageName = context.packageName
        // The module context is sent only when the reply is 2 and the app is not
        // com.google.android.apps.photos; any other case goes straight to the resources step.
        if (rendererResult == 2 && packageName != "com.google.android.apps.photos") {
            try {
                val proxy = mapsCreator as zza
                val moduleContext = getMapsModuleContext(context, rendererType)
                val wrappedContext = W0.b(moduleContext)
                val params = proxy.zza()
                zzc.zzg(params, wrappedContext)
                proxy.zzc(11, params)
            } catch (e: UnsatisfiedLinkError) {
                // When native linking fails, the module cache is cleared and the creator is
                // rebuilt with rendererType 1. Through getMapsModuleContext this loads and caches
                // the legacy module instead.
                mapsModuleContext = null
                mapsCreator = createCreatorImpl(context, 1)
            } catch (e: RemoteException) {
                throw RuntimeRemoteException(e)
            }
        }
        // After a fallback, getMapsModuleContext returns the legacy context cached during the
        // rebuild, even though rendererType is unchanged. So the resources sent here come from the
        // same module as the rebuilt creator.
        try {
            val proxy = mapsCreator as zza
            val moduleResources = getMapsModuleContext(context, rendererType).resources
            val wrappedResources = W0.b(moduleResources)
            val params = proxy.zza()
            zzc.zzg(params, wrappedResources)
            params.writeInt(19020000)
            proxy.zzc(6, params)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        return mapsCreator as e
    }

    /**
     * Loads CreatorImpl by name through the maps module's class loader, instantiates it with its
     * no-argument constructor and treats the instance as a binder. A missing class or a failed
     * construction becomes IllegalStateException, and a null instance becomes RuntimeException. As
     * a side effect, the call fills mapsModuleContext through getMapsModuleContext.
     */
    @JvmStatic
    fun createCreatorImpl(context: Context, rendererType: Int): e {
        val classLoader = getMapsModuleContext(context, rendererType).classLoader
        val instance: Any? =
            try {
                Preconditions.checkNotNull(classLoader)
                val clazz = classLoader.loadClass("com.google.android.gms.maps.internal.CreatorImpl")
                try {
                    clazz.newInstance()
                } catch (ex: InstantiationException) {
                    throw IllegalStateException(
                        "Unable to instantiate the dynamic class ${clazz.name}",
                        ex,
                    )
                } catch (ex: IllegalAccessException) {
                    throw IllegalStateException(
                        "Unable to call the default constructor of ${clazz.name}",
                        ex,
                    )
                }
            } catch (ex: ClassNotFoundException) {
                throw IllegalStateException(
                    "Unable to find dynamic class com.google.android.gms.maps.internal.CreatorImpl",
                    ex,
                )
            }
        // An instance that is not an IBinder fails this cast with ClassCastException, not with the
        // message below.
        val binder = instance as IBinder?
        if (binder == null) {
            throw RuntimeException(
                "Unable to load maps module, IBinder for com.google.android.gms.maps.internal.CreatorImpl is null"
            )
        }
        val localInterface: IInterface? =
            binder.queryLocalInterface("com.google.android.gms.maps.internal.ICreator")
        // When the binder is in this process, queryLocalInterface yields the implementation
        // directly. Otherwise a new e proxy wraps the binder under the ICreator descriptor.
        if (localInterface is e) {
            return localInterface
        }
        return e(binder, "com.google.android.gms.maps.internal.ICreator")
    }

    /**
     * Draws this [Drawable] into a new [Bitmap] scaled to the target [size], or returns the
     * drawable's own bitmap when it can be used as is.
     *
     * @param config configuration of the generated bitmap; `null` or HARDWARE produce ARGB_8888.
     * @param size Target size to constrain against. Pass [M.f_2.c] to use the drawable's own size.
     * @param scale Scaling mode used when computing the size multiplier.
     * @param allowInvalidSize If true, a [BitmapDrawable] whose bitmap has the wanted config is
     *   returned without checking its size.
     */
    @JvmStatic
    fun drawableToBitmap(
        drawable: Drawable,
        config: Bitmap.Config?,
        size: M.f_2,
        scale: Int,
        allowInvalidSize: Boolean,
    ): Bitmap {
        // The fast path reuses the drawable's own bitmap only when its config equals the requested
        // one, with null or HARDWARE counted as ARGB_8888. In addition, either allowInvalidSize is
        // set or the multiplier from e1.d_2.g comes out exactly 1.0.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            if (bitmap.config ==
                (if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888)
            ) {
                if (allowInvalidSize) {
                    return bitmap
                }
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                // For the sentinel M.f_2.c, the bitmap's own width and height are the target.
                // Otherwise each side of size goes through O.c.d with scale first.
                if (e1.d_2.g(
                        bitmapWidth,
                        bitmapHeight,
                        if (size == M.f_2.c) bitmap.width else O.c.d(size.a, scale),
                        if (size == M.f_2.c) bitmap.height else O.c.d(size.b_2, scale),
                        scale,
                    ) == 1.0
                ) {
                    return bitmap
                }
            }
        }

        // Slow path - draw the drawable into a new bitmap.

        val mutated = drawable.mutate()

        // Compute the base bitmap dimensions.
        var srcWidth = (mutated as? BitmapDrawable)?.bitmap?.width ?: mutated.intrinsicWidth
        // Drawables without a positive size, such as one reporting -1 as intrinsic width, fall
        // back to 512 per side; so -1 by 100 becomes a 512 by 100 base.
        if (srcWidth <= 0) srcWidth = 512

        var srcHeight = (mutated as? BitmapDrawable)?.bitmap?.height ?: mutated.intrinsicHeight
        if (srcHeight <= 0) srcHeight = 512
        // The same multiplier applies to both sides, so the aspect ratio is kept up to rounding.
        val multiple =
            e1.d_2.g(
                srcWidth,
                srcHeight,
                if (size == M.f_2.c) srcWidth else O.c.d(size.a, scale),
                if (size == M.f_2.c) srcHeight else O.c.d(size.b_2, scale),
                scale,
            )

        // Example: a 100 by 50 source with multiplier 2.0 gives a 200 by 100 bitmap; with 0.333 it
        // gives 33 by 17 after roundToInt.
        val width = (srcWidth * multiple).roundToInt()
        val height = (multiple * srcHeight).roundToInt()

        // Draw the drawable into a bitmap with the desired config
        val newBitmapConfig =
            when (config) {
                null, Bitmap.Config.HARDWARE -> Bitmap.Config.ARGB_8888
                else -> config
            }
        val newBitmap = Bitmap.createBitmap(width, height, newBitmapConfig)
        // The current bounds are saved and put back after drawing, so the drawable keeps its
        // layout. Drawing needs bounds that cover the whole new bitmap.
        val bounds = mutated.bounds
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        mutated.setBounds(0, 0, width, height)
        mutated.draw(Canvas(newBitmap))
        mutated.setBounds(left, top, right, bottom)

        return newBitmap
    }

    // ==================== GoogleApi ====================

    @JvmStatic
    fun createListenerHolder(
        looper: Looper?,
        listener: Any?,
        listenerType: String?,
    ): com.google.android.gms.common.api.internal.p {
        // All three arguments are checked here, so a null fails at once with its own message
        // rather than later inside the holder.
        Preconditions.checkNotNull(listener, "Listener must not be null")
        Preconditions.checkNotNull(looper, "Looper must not be null")
        Preconditions.checkNotNull(listenerType, "Listener type must not be null")
        return com.google.android.gms.common.api.internal.p(looper, listener, listenerType)
    }

    /**
     * Unlike the looper variant, listenerType is not checked here and may be null.
     */
    @JvmStatic
    fun createExecutorListenerHolder(
        listener: Any?,
        listenerType: String?,
        executor: Executor?,
    ): com.google.android.gms.common.api.internal.p {
        Preconditions.checkNotNull(listener, "Listener must not be null")
        Preconditions.checkNotNull(executor, "Executor must not be null")
        return com.google.android.gms.common.api.internal.p(listener, listenerType, executor)
    }

    /**
     * listenerType must be non-null and also non-empty, through checkNotEmpty.
     */
    @JvmStatic
    fun createRegistrationHolder(listener: Any?, listenerType: String?): com.google.android.gms.common.api.internal.n {
        Preconditions.checkNotNull(listener, "Listener must not be null")
        Preconditions.checkNotEmpty(listenerType, "Listener type must not be empty")
        return com.google.android.gms.common.api.internal.n(listener, listenerType)
    }

    /**
     * V0.a_2.s builds the message from message and arg only when the condition is false, so a
     * passing check builds no string.
     */
    @JvmStatic
    fun verifyCondition(message: String?, condition: Boolean, arg: Any?) {
        if (!condition) {
            throw VerifyException(V0.a_2.s(message, arg))
        }
    }

    /**
     * The message may itself be null; a non-null value passes with no effect.
     */
    @JvmStatic
    fun requireNonNull(value: Any?, message: String?) {
        if (value == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * True when upper is lower marked as nullable, in any of three forms: equal once every ? is
     * stripped from upper, lower followed by ?, or lower in parentheses followed by ?. Examples:
     * String and String? match. List<String> and List<String?>? match by stripping. (Int) -> Unit
     * and ((Int) -> Unit)? match by the parenthesized form.
     */
    @JvmStatic
    fun isNullableVariant(lower: String, upper: String): Boolean {
        return lower == upper.replace("?", "") ||
            upper.endsWith("?") && "$lower?" == upper ||
            "($lower)?" == upper
    }

    /**
     * Folds two renderings into one when each starts with its prefix. If the remainders are equal,
     * the result is foldedPrefix plus the remainder; if they differ only by nullability, an ! is
     * appended as well; otherwise it is null. Example: MutableList<T> with prefix Mutable,
     * List<T>? with an empty prefix and folded prefix (Mutable) give (Mutable)List<T>!.
     */
    @JvmStatic
    fun renderFlexibleType(
        lowerRendered: String,
        lowerPrefix: String,
        upperRendered: String,
        upperPrefix: String,
        foldedPrefix: String,
    ): String? {
        if (lowerRendered.startsWith(lowerPrefix) && upperRendered.startsWith(upperPrefix)) {
            val lowerRest = lowerRendered.substring(lowerPrefix.length)
            val upperRest = upperRendered.substring(upperPrefix.length)
            val folded = foldedPrefix + lowerRest
            if (lowerRest == upperRest) {
                return folded
            }
            if (isNullableVariant(lowerRest, upperRest)) {
                return "$folded!"
            }
        }
        return null
    }

    // ==================== TRuntime ====================

    @JvmStatic
    fun withLogPrefix(module: String): String = "TRuntime.$module"

    /**
     * The tag gets the TRuntime. prefix, and String.format runs only when DEBUG is loggable for
     * that tag, so disabled logging does no formatting. value is the single format argument.
     */
    @JvmStatic
    fun logFormatted(
        value: Any?,
        module: String,
        format: String,
    ) {
        val tag = withLogPrefix(module)
        if (Log.isLoggable(tag, Log.DEBUG)) {
            val message = String.format(format, value)
            Log.d(tag, message)
        }
    }

    // ==================== Types ====================

    @JvmStatic
    fun asOutProjection(type: w): xb.P_2 = xb.P_2(1, type)

    @JvmStatic
    fun makeNullable(type: w): Z_2 = X_2.g(type, true)

    /**
     * The kind passed on becomes 1 when it equals the parameter's t(), or 0 when there is no
     * parameter; otherwise it is kept. Example: t() 2 with kind 2 gives 1, kind 3 stays 3, and
     * with no parameter kind 0 becomes 1.
     */
    @JvmStatic
    fun createTypeProjection(
        type: w,
        projectionKind: Int,
        typeParameter: P_2?,
    ): xb.P_2 = xb.P_2(
        if ((typeParameter?.t() ?: 0) == projectionKind) 1 else projectionKind,
        type,
    )

    /**
     * The input is returned as is only when both annotation sets are empty. Any other case
     * rebuilds from the unwrapped type through c.r, even if the new annotations equal the old
     * ones.
     */
    @JvmStatic
    fun withAnnotations(
        type: w,
        annotations: h_2,
    ): w =
        if (type.annotations.isEmpty() && annotations.isEmpty()) {
            type
        } else {
            type.w0().z0(c.r(type.p0(), annotations))
        }

    // Replaces the arguments of every bound that has type parameters by projections of those parameters.
    @JvmStatic
    fun starProjectArguments(type: w): Z_2 {
        // After one unwrap with w0(), a q has its lower and upper bounds rewritten separately and
        // joined again with xb.e.j. An A_2 is rewritten directly, and any other kind throws
        // NoWhenBranchMatchedException.
        val unwrapped = type.w0()
        val result: Z_2 =
            when (unwrapped) {
                is q -> {
                    var lowerBound = unwrapped.b
                    // A bound is rewritten only when its constructor has parameters and a non-null
                    // b(). Each parameter becomes an F_2 argument; bounds without parameters are
                    // kept unchanged.
                    if (!lowerBound.q0().parameters.isEmpty() && lowerBound.q0().b() != null) {
                        lowerBound = c.q(lowerBound, lowerBound.q0().parameters.map { F_2(it) }, null, 2)
                    }
                    var upperBound = unwrapped.c_2
                    if (!upperBound.q0().parameters.isEmpty() && upperBound.q0().b() != null) {
                        upperBound = c.q(upperBound, upperBound.q0().parameters.map { F_2(it) }, null, 2)
                    }
                    xb.e.j(lowerBound, upperBound)
                }
                is A_2 -> {
                    var simple: Z_2 = unwrapped
                    if (!simple.q0().parameters.isEmpty() && simple.q0().b() != null) {
                        simple = c.q(unwrapped, simple.q0().parameters.map { F_2(it) }, null, 2)
                    }
                    simple
                }
                else -> throw NoWhenBranchMatchedException()
            }
        return c.h(result, unwrapped)
    }

    /**
     * Only type-parameter classifiers are ever added to result, never class classifiers. A
     * parameter whose constructor differs from target's is added and not descended; one sharing
     * target's constructor is replaced by a walk of its upper bounds. For other types, each
     * argument is visited except when its parameter is in visitedTypeParameters, c() is true for
     * it, its classifier is already in result, or its constructor equals target's.
     */
    @JvmStatic
    fun collectReachableClasses(
        type: w,
        target: A_2,
        result: LinkedHashSet<Any?>,
        visitedTypeParameters: Set<Any?>?,
    ) {
        val classifier = type.q0().b()
        if (classifier is P_2) {
            if (type.q0() != target.q0()) {
                result.add(classifier)
                return
            }
            for (upperBound in classifier.upperBounds) {
                collectReachableClasses(upperBound, target, result, visitedTypeParameters)
            }
        } else {
            val typeParameters = (type.q0().b() as? Ia.h_2)?.i()
            for ((index, argument) in type.b0().withIndex()) {
                val typeParameter = typeParameters?.getOrNull(index)
                if ((typeParameter == null || visitedTypeParameters == null ||
                        !visitedTypeParameters.contains(typeParameter)) &&
                    !argument.c() &&
                    argument.b().q0().b() !in result &&
                    argument.b().q0() != target.q0()
                ) {
                    collectReachableClasses(argument.b(), target, result, visitedTypeParameters)
                }
            }
        }
    }

    /**
     * True at the first upper bound that depends on the constructor of the parameter's own h()
     * and, when targetConstructor is given, whose own constructor equals it. A null target accepts
     * any such bound, and no bounds give false.
     */
    @JvmStatic
    fun hasUpperBoundMatching(
        typeParameter: P_2,
        targetConstructor: L_2?,
        visitedTypeParameters: Set<Any?>?,
    ): Boolean {
        for (upperBound in typeParameter.upperBounds) {
            if (dependsOnConstructor(
                    upperBound,
                    typeParameter.h().q0(),
                    visitedTypeParameters,
                ) &&
                (targetConstructor == null || upperBound.q0() == targetConstructor)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * True when the type's constructor is targetConstructor, or when any argument depends on it
     * recursively. Arguments for which c() is true, or whose parameter is in
     * visitedTypeParameters, are skipped. Example: with target C, A<B<C>> is true two levels down,
     * and a type with another constructor and no arguments is false.
     */
    @JvmStatic
    fun dependsOnConstructor(
        type: w,
        targetConstructor: L_2?,
        visitedTypeParameters: Set<Any?>?,
    ): Boolean {
        if (type.q0() == targetConstructor) {
            return true
        }
        val typeParameters = (type.q0().b() as? Ia.h_2)?.i()
        return type.b0().withIndex().any { (index, argument) ->
            val typeParameter = typeParameters?.getOrNull(index)
            if (typeParameter != null && visitedTypeParameters != null &&
                visitedTypeParameters.contains(typeParameter) || argument.c()
            ) {
                false
            } else {
                dependsOnConstructor(argument.b(), targetConstructor, visitedTypeParameters)
            }
        }
    }

    /**
     * Picks the first upper bound whose classifier is an Ia.e with d0() other than 2 or 5, and
     * otherwise the first bound; an empty list makes first() throw NoSuchElementException.
     */
    @JvmStatic
    fun chooseUpperBound(typeParameter: P_2): w {
        typeParameter.upperBounds.isEmpty()
        val upperBound = typeParameter.upperBounds.firstOrNull {
            val classDescriptor = it.q0().b() as? Ia.e
            classDescriptor != null && classDescriptor.d0() != 2 && classDescriptor.d0() != 5
        }
        return upperBound ?: typeParameter.upperBounds.first()
    }

    @JvmStatic
    fun getBuiltIns(type: w): Fa.i = type.q0().e()

    @JvmStatic
    fun countAnnotationArguments(caller: Da.e): Int = caller.a().size

    /**
     * True only when jb.e.l accepts the descriptor and the f() of its class id is in Fa.d_2.a. A
     * null class id passes null to contains.
     */
    @JvmStatic
    fun isBuiltinClass(classDescriptor: Ia.e): Boolean {
        if (jb.e.l(classDescriptor)) {
            val classId = nb.d_2.f(classDescriptor)
            if (Fa.d_2.a.contains(classId?.f())) {
                return true
            }
        }
        return false
    }

    /**
     * Looks the visibility up in o_2.d and falls back to Ia.o_2.f when the entry is absent or
     * null. This method does not add the fallback to the map.
     */
    @JvmStatic
    fun findOrCreateClassifier(visibility: e0_2): Ia.n {
        val mapped = o_2.d[visibility] as Ia.n?
        if (mapped == null) {
            return Ia.o_2.f(visibility)
        }
        return mapped
    }

    /**
     * Joins the escaped segments with dots. Example: foo, my-name and bar give foo.`my-name`.bar,
     * and an empty list gives an empty string.
     */
    @JvmStatic
    fun renderNamePath(segments: List<f_2>): String {
        val sb = StringBuilder()
        for (segment in segments) {
            if (sb.isNotEmpty()) sb.append(".")
            sb.append(escapeIdentifier(segment))
        }
        return sb.toString()
    }

    /**
     * Backticks are added when any character is not a letter, digit or underscore, or when the
     * whole name is in ib.m.a. So a b becomes `a b`, while abc stays bare unless it is listed
     * there.
     */
    @JvmStatic
    fun escapeIdentifier(name: f_2): String {
        var backtick = name.b().any { ((!it.isLetterOrDigit()) && it != '_') }
        if (backtick.not()) {
            backtick = name.b() in ib.m.a
        }
        return if (backtick) {
            "`" + name.b() + "`"
        } else {
            name.b()
        }
    }

    // ==================== JSONUtils ====================

    @JvmStatic
    @Throws(JSONException::class)
    fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
        // Nested arrays and objects become ArrayList and ArrayMap through mutual recursion. Unlike
        // jsonObjectToMap, JSONObject.NULL elements are kept as they are, not turned into null.
        val lst = ArrayList<Any?>()
        for (i in 0 until array.length()) {
            var value = array[i]
            if (value is JSONArray) {
                value = jsonArrayToList(value)
            } else if (value is JSONObject) {
                value = jsonObjectToMap(value)
            }
            lst.add(value)
        }
        return lst
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun jsonObjectToMap(json: JSONObject): ArrayMap<String, Any?> {
        // Each value is converted like the array elements, except that JSONObject.NULL becomes a
        // real null stored under its key.
        val map = ArrayMap<String, Any?>()
        val keysItr = json.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            var value: Any? = json[key]
            if (value is JSONArray) {
                value = jsonArrayToList(value)
            } else if (value is JSONObject) {
                value = jsonObjectToMap(value)
            } else if (value == JSONObject.NULL) {
                value = null
            }
            map[key] = value
        }
        return map
    }

    /**
     * Chooses by ordinal, not by name, so the mapping follows the declaration order of b0_2's
     * constants; for example, ordinal 3 gives HmacSha256. Ordinal 0 and any ordinal above 5 throw
     * NoSuchAlgorithmException.
     */
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getHmacAlgorithm(hash: b0_2): String =
        when (hash.ordinal) {
            1 -> "HmacSha1"
            2 -> "HmacSha384"
            3 -> "HmacSha256"
            4 -> "HmacSha512"
            5 -> "HmacSha224"
            else ->
                throw NoSuchAlgorithmException(
                    "hash unsupported for HMAC: $hash"
                )
        }

    // Writes the context as a table (timestamp, position, clock and optional pointing) and sends it.
    @JvmStatic
    fun serializeCameraState(link: TelescopeLink, context: TelescopeContext): Boolean {
        // The fields go in under ids 0 to 3: timestamp under 0, position under 1, clock under 2
        // and, when present, pointing under 3. Each block is closed with k using the offset from
        // s().
        val builder = l3.b(1024)
        builder.z(4)
        builder.f(0, context.timestamp)
        val position = context.position
        builder.t(8, 24)
        builder.u(position.z)
        builder.u(position.y)
        builder.u(position.x)
        builder.k(1, builder.s())
        val clock = context.clock
        builder.t(8, 24)
        // The clock's time is written straight into buffer a, moving offset b down by 8 first.
        // Then four zero bytes go in one at a time, and three zero floats follow inside the same
        // block.
        builder.b -= 8
        builder.a.putLong(builder.b, clock.time)
        for (i in 0 until 4) {
            builder.b -= 1
            builder.a.put(builder.b, 0.toByte())
        }
        builder.v(0.0f)
        builder.v(0.0f)
        builder.v(0.0f)
        builder.k(2, builder.s())
        val pointing = context.pointing
        // Pointing is optional; when it is null, field 3 is left out.
        if (pointing != null) {
            // The flag is 0 only for PointingMode.TELESCOPE and 1 for every other mode.
            val modeFlag = if (pointing.mode != PointingMode.TELESCOPE) 1 else 0
            // Degrees become radians and are narrowed to Float: altitude 90 gives about 1.5708,
            // and azimuth 180 about 3.1416.
            val altitudeRadians = (pointing.altitude * 3.141592653589793 / 180.0).toFloat()
            val azimuthRadians = (pointing.azimuth * 3.141592653589793 / 180.0).toFloat()
            builder.t(4, 12)
            builder.w(modeFlag)
            builder.v(azimuthRadians)
            builder.v(altitudeRadians)
            builder.k(3, builder.s())
        }
        // The table from p() is wrapped in a MessageRoot with type byte 6 and passed to r. x()
        // then yields the bytes handed to link.send, whose result is returned.
        builder.r(MessageRoot.create(builder, builder.p(), 6.toByte()))
        return link.send(builder.x())
    }

    // ==================== UniArticleObjectPage ====================

    @JvmStatic
    fun UniArticleObjectPage(
        article: Article?,
        onDismiss: () -> Unit,
        onObserveStarted: () -> Unit,
        onRead: (() -> Unit)?,
        composer: Composer,
        `$changed`: Int,
    ) {
        // Every path below reaches endRestartGroup, which keeps the restart group balanced whether
        // the body runs or is skipped.
        val `$composer` = composer.startRestartGroup(-1903928992)
        var `$dirty` = `$changed`
        // $changed holds a 3-bit slot per parameter, with bit 0 a force flag: article in bits 1-3,
        // onDismiss 4-6, onObserveStarted 7-9, onRead 10-12. When a slot's low two bits are zero,
        // the instance is compared and the slot marked changed (4, 0x20, 0x100, 2048) or same (2,
        // 16, 128, 1024).
        if ((`$changed` and 6) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.changedInstance(article)) 4 else 2
        }

        var `$dirty1` = `$dirty`
        if ((`$changed` and 0x30) == 0) {
            `$dirty1` = `$dirty1` or if (`$composer`.changedInstance(onDismiss)) 0x20 else 16
        }

        var `$dirty2` = `$dirty1`
        if ((`$changed` and 0x180) == 0) {
            `$dirty2` = `$dirty2` or if (`$composer`.changedInstance(onObserveStarted)) 0x100 else 128
        }

        if ((`$changed` and 0xc00) == 0) {
            `$dirty2` = `$dirty2` or if (`$composer`.changedInstance(onRead)) 2048 else 1024
        }

        // 0x493 masks bit 0 and the same-bit of every slot, and 1170 is the value with all four
        // same-bits set and bit 0 clear. So the body is skipped only when all four parameters are
        // unchanged and nothing forces it.
        if (`$composer`.shouldExecute((`$dirty2` and 0x493) != 1170, `$dirty2` and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1903928992,
                    `$dirty2`,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniArticleObjectPage (UniArticleObjectPage.kt:34)",
                )
            }

            val sheetSize = SheetSizes.full
            // The content lambda is remembered under its own key and carries all four parameters
            // through ArticlePageContent.
            val content = rememberComposableLambda(
                -1630082847,
                true,
                ArticlePageContent(article, onDismiss, onObserveStarted, onRead, 1),
                `$composer`,
                54,
            )
            // Shifting $dirty2 right by 3 and masking with 0xe moves onDismiss's slot into the
            // first slot of modalSheet's mask, where onDismiss is the first argument. The other
            // masks are fixed constants.
            Sheets.modalSheet(
                onDismiss, true, sheetSize, 0.0f, 0.0f, 0L, false, false, AppColors.sheetBackground, 0L, false, false,
                content, `$composer`, ((`$dirty2` shr 3) and 0xe) or 0x60001b0, 384, 3832,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            `$composer`.skipToGroupEnd()
        }

        // A null scope means there is nothing to restart. Otherwise a RecomposeLambda with the
        // same arguments and the original $changed is registered with the scope.
        val scope = `$composer`.endRestartGroup()
        if (scope != null) {
            scope.updateScope(
                RecomposeLambda(article, onDismiss, onObserveStarted, onRead, `$changed`, 9)
            )
        }
    }

    // ==================== Markdown ====================

    // -239 marks an index that has not been set yet.
    @JvmStatic
    fun parseBracketedLabel(iterator: m): yc.c? {
        // Walks forward from an opening kc.a_2.M to the first closing kc.a_2.N and records the
        // inner token indices as runs. A second opening token, the end of tokens (f() null) or an
        // empty pair gives null. On success, it returns the closing token, one node spanning open
        // through close, and the runs.
        val open = kc.a_2.M
        if (iterator.f() == open) {
            val ranges = ArrayList<za.i>()
            var current = iterator.a()
            var lastIndex = -239
            var rangeStart = -239
            val close = kc.a_2.N
            var index: Int
            while (true) {
                val type = current.f()
                val isClose = type == close
                index = current.b
                // The close or the end is checked before the run bookkeeping, so the closing
                // token's index never joins a run.
                if (isClose || current.f() == null) {
                    break
                }
                // A gap in indices ends the current run and starts a new one. Example: open at 4,
                // inner tokens 5, 6 and 9, close at 10 give runs (5,6) and (9,9), and a label node
                // from 4 to 11.
                if (lastIndex + 1 != index) {
                    if (rangeStart != -239) {
                        ranges.add(za.i(rangeStart, lastIndex, 1))
                    }
                    rangeStart = index
                }
                // A nested opening token stops the walk; because it is not a close, the check
                // below then returns null.
                if (current.f() == open) {
                    lastIndex = index
                    break
                }
                current = current.a()
                lastIndex = index
            }
            if (current.f() == close) {
                val start = iterator.b
                // Nothing lies between the brackets when the close comes right after the open.
                if (index == start + 1) {
                    return null
                }
                val labelRange = za.i(start, index + 1, 1)
                val nodes = w1.v.F(yc.d_2(labelRange, kc.a_2.n))
                // The last open run is saved here, after the loop, since a run is otherwise only
                // saved when a gap ends it.
                if (rangeStart != -239) {
                    ranges.add(za.i(rangeStart, lastIndex, 1))
                }
                val delegateRanges = w1.v.F(ranges)
                return yc.c(current, nodes, delegateRanges)
            }
            return null
        }
        return null
    }

    // Like parseBracketedLabel, but nested brackets are allowed.
    @JvmStatic
    fun parseNestedBracketedText(iterator: m): yc.c? {
        // depth counts opening tokens. Inner brackets join the runs like any other token, an empty
        // pair is accepted, and the node uses kc.a_2.q.
        val open = kc.a_2.M
        if (iterator.f() == open) {
            val ranges = ArrayList<za.i>()
            var current = iterator.a()
            var depth = 1
            var lastIndex = -239
            var rangeStart = -239
            val close = kc.a_2.N
            var index: Int
            while (true) {
                val type = current.f()
                index = current.b
                // --depth runs only for a close, because of the &&. Example: for open, open,
                // close, close, depth rises to 2 at the inner open, drops to 1 at the inner close
                // (which stays in the runs), and reaches 0 at the outer close, which ends the
                // loop.
                if (type == null || current.f() == close && --depth == 0) {
                    break
                }
                if (lastIndex + 1 != index) {
                    if (rangeStart != -239) {
                        ranges.add(za.i(rangeStart, lastIndex, 1))
                    }
                    rangeStart = index
                }
                if (current.f() == open) {
                    depth++
                }
                current = current.a()
                lastIndex = index
            }
            // Running out of tokens leaves current at a token whose f() is null, so the method
            // returns null.
            if (current.f() == close) {
                val start = iterator.b
                val textRange = za.i(start, index + 1, 1)
                val nodes = w1.v.F(yc.d_2(textRange, kc.a_2.q))
                if (rangeStart != -239) {
                    ranges.add(za.i(rangeStart, lastIndex, 1))
                }
                val delegateRanges = w1.v.F(ranges)
                return yc.c(current, nodes, delegateRanges)
            }
            return null
        }
        return null
    }
}
