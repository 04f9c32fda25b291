/*
 * One class implements several factory, check and logging interfaces, with the constructor's mode
 * choosing variants in the methods that read it. createInstance returns a KeyFactory in mode 6 and
 * a Signature otherwise, and getFeatureValue maps modes 19 to 28 to separate static getters. The
 * companion adds a type-erasure helper that picks a TypeProjection from an attribute's variance,
 * plus a main-thread check.
 */
package app.runtime

import components.ComponentCallback
import security.SecureProvider
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial
import logging.Logger2
import logging.LoggerFactory
import loggers.DefaultLogger
import attributes.TypeAttribute
import executors.ActionHandler
import executors.ExecutorFactory
import checks.Checker
import handlers.Handler
import analytics.AnalyticsLogger
import availability.AvailabilityChecker
import availability.AvailabilityResult
import availability.ContextLoader
import artifacts.ArtifactHolder
import erasure.UpperBoundEraser
import types.Token
import types.TypeProjection
import types.TypeUtils
import types.ZoomEvent
import app.maps.util.ActivityBusyChecker
import factories.KotlinTypeFactory
import mapping.VarianceMapper
import android.content.Context
import android.os.Looper
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznm
import com.google.android.gms.internal.measurement.zzns
import com.google.android.gms.internal.measurement.zzop
import com.google.android.gms.internal.measurement.zzov
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpt
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.NoWhenBranchMatchedException

class RuntimeHelper(
    // Selects which variant the shared callbacks below produce.
    val mode: Int
) : ExecutorFactory, Checker, SecureProvider, Handler,
    AnalyticsLogger, LoggerFactory, ContextLoader, ArtifactHolder {

    @Throws(NoSuchAlgorithmException::class)
    override fun createInstance(algorithm: String, provider: Provider?): Any {
        return when (mode) {
            // A null provider lets JCA search the registered providers in preference order; an
            // algorithm none of them supports raises NoSuchAlgorithmException.
            6 -> if (provider == null) KeyFactory.getInstance(algorithm)
            else KeyFactory.getInstance(algorithm, provider)
            else -> if (provider == null) Signature.getInstance(algorithm)
            else Signature.getInstance(algorithm, provider)
        }
    }

    /**
     * Cached pool: idle threads are reused and new ones are created on demand, all coming from
     * ActionHandler.threadFactory with the given name pattern.
     */
    override fun createExecutor(): Any = Executors.newCachedThreadPool(
        ActionHandler.threadFactory("grpc-okhttp-%d")
    )

    override fun createLogSink(name: String): Logger2 = DefaultLogger.instance

    override fun getItemName(item: SkyObject) = when (item) {
        is Celestial -> {
            val body = item.obj
            val key = body.key
            ActivityBusyChecker.lookup(key).name
        }
        is Terrestrial -> {
            val poi = item.poi
            // Falls back to "icon_illu_peak" when the point's type or that type's icon name is
            // null.
            poi.type()?.iconName() ?: "icon_illu_peak"
        }
    }

    override val isEnabled: Boolean get() = true

    override fun checkAvailability(
        context: Context,
        name: String,
        checker: AvailabilityChecker
    ): AvailabilityResult {
        val result = AvailabilityResult()
        val localVersion = checker.localVersion(context, name)
        result.localVersion = localVersion
        // The remote lookup is told whether the local version is 0.
        val remoteVersion = checker.remoteVersion(context, name, localVersion == 0)
        result.remoteVersion = remoteVersion
        // Both 0 gives 0, local at or above remote gives -1, and anything else gives 1; for
        // example local 3 and remote 5 give 1, while local 5 and remote 5 give -1.
        result.selection = if (localVersion == 0 && remoteVersion == 0) 0
        else if (localVersion >= remoteVersion) -1 else 1
        return result
    }

    override fun shutdownExecutor(executor: Any?) {
        // A null or non-ExecutorService argument throws at this cast; shutdown then rejects new
        // tasks but lets queued ones finish, without waiting for them.
        executor as ExecutorService
        executor.shutdown()
    }

    override fun getFeatureValue(): Any = when (mode) {
        19 -> zzns.zza()
        20 -> zzpn.zzj()
        // Modes 21, 24 and 27 convert their getter's result with toInt; any mode outside 19 to 28
        // falls through to zznm.zzc().
        21 -> zzng.zzae().toInt()
        22 -> zzpt.zzb()
        23 -> zzov.zzb()
        24 -> zzng.zzai().toInt()
        25 -> zzop.zza()
        26 -> zzpn.zzg()
        27 -> zzng.zzak().toInt()
        28 -> zzng.zzbb()
        else -> zznm.zzc()
    }

    override fun shutdown() {}

    companion object {
        // Chooses the projection used when a type parameter is erased under the given attribute.
        @JvmStatic
        fun eraseForTypeAttr(
            callback: ComponentCallback,
            attr: TypeAttribute,
            upperBoundEraser: UpperBoundEraser,
            erasedUpperBound: ZoomEvent
        ): Token {
            var attr = attr
            // Non-raw attributes are replaced by withFlags(1) before the variance is read, and
            // this adjusted value is what TypeUtils.defaultType receives.
            if (!attr.isRaw) attr = attr.withFlags(1)
            return when (VarianceMapper.ordinal(attr.variance)) {
                0, 1 -> {
                    // Kinds 1 and 3 fall through to the parameter check, kind 2 returns early with
                    // a projection of the callback type's upper bound, and any other kind throws
                    // NullPointerException.
                    when (callback.kind()) {
                        1, 3 -> {}
                        2 -> return TypeProjection(1, KotlinTypeFactory.from(callback).upperBound())
                        else -> throw NullPointerException()
                    }
                    val parameters = erasedUpperBound.constructor.parameters
                    // A bound whose constructor has parameters becomes projection 3 of the bound
                    // itself; with no parameters the attribute's default type is returned.
                    if (parameters.isNotEmpty()) TypeProjection(3, erasedUpperBound)
                    else TypeUtils.defaultType(callback, attr)
                }
                // Variance ordinal 2 skips the kind check and projects the erased bound directly.
                2 -> TypeProjection(1, erasedUpperBound)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        val isMainThread: Boolean
            get() = Looper.myLooper() == Looper.getMainLooper()
    }
}
