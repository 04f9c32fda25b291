/*
 * Gathers several unrelated interface implementations in one class: it builds key pair generators,
 * passes flag lookups straight to FlagStore, picks a per-kind value from the measurement getters,
 * and answers other calls with fixed constants. The only state is kind, set in the constructor and
 * read only by getFlagValueForKind. The companion adds two stateless helpers, one sizing a buffer
 * and one mapping connected device types to a summary state.
 */
package app.measurement

import android.content.Context
import app.download3.DownloadFailureListener
import app.serial.SummaryState
import appcheck.AppCheckTokenResult
import autotap.AutoTapCoroutine
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznr
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzod
import com.google.android.gms.internal.measurement.zzoq
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import common.Converters
import common.Extreme
import content.ArticleRowContent
import device.DeviceType
import events.EventSink
import flags.FlagSource
import flags.FlagStore
import java.io.IOException
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.Provider
import kotlin.math.max
import kotlin.math.min
import ranges.ThresholdRange
import security.SecureProvider
import state.RangeState

public class MeasurementFlags(val kind: Int) : SecureProvider, DownloadFailureListener, ThresholdRange, FlagSource, EventSink, SuccessContinuation<Void, Boolean>, Extreme, Converters {

    /**
     * With no provider, getInstance searches the installed security providers in preference order;
     * with one, only that provider is asked.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun createKeyPairGenerator(algorithm: String, provider: Provider?): Any =
        if (provider == null) KeyPairGenerator.getInstance(algorithm)
        else KeyPairGenerator.getInstance(algorithm, provider)

    override fun onFailure(message: String?, exception: IOException?) {}

    override fun onEvent(result: AppCheckTokenResult?) {}

    /**
     * All three arguments go unchanged to FlagStore, so null context or name is handled there.
     */
    override fun getFlagValue(context: Context?, name: String?, defaultValue: Boolean): Int =
        FlagStore.getFlagValue(context, name, defaultValue)

    override fun resolveString(androidId: String?, hashedAndroidId: String?): String? = null

    override fun isBelowThreshold(score: Float): Boolean = false

    override fun createState(): RangeState {
        error("not implemented")
    }

    override fun checkThreshold(threshold: Float): Boolean {
        error("not implemented")
    }

    // Value chosen by kind; any other kind falls back to zzng.zzu().
    override fun getFlagValueForKind(): Any? = when (kind) {
        19 -> zzpn.zzk()
        20 -> zzpn.zzb()
        21 -> zznr.zzd()
        22 -> zznx.zzc()
        23 -> zzod.zza()
        24 -> zznr.zzc()
        25 -> zzoq.zza()
        // Kinds 26 and 27 are converted with toInt; because the return type is Any?, callers must
        // cast according to this instance's kind.
        26 -> zzng.zzah().toInt()
        27 -> zzng.zzk().toInt()
        28 -> zzng.zzaq()
        else -> zzng.zzu()
    }

    override fun getFlagIntValue(context: Context?, name: String?): Int =
        FlagStore.getFlagIntValue(context, name)

    override fun getZeroFloat(): Float = 0f

    override fun getOneFloat(): Float = 1f

    override fun isEmpty(): Boolean = true

    /**
     * Ignores the Void input and returns an already completed task holding true, so a chained step
     * runs without waiting.
     */
    override fun then(result: Void?): Task<Boolean> =
        Tasks.forResult(true)

    /**
     * createBuffer examples: maxSize 100 gives 4096, 2000000 gives 1048576, and a negative size
     * gives 4096; each call makes a new AutoTapCoroutine.
     */
    companion object {
        // The size is clamped to the range 4096..1048576.
        @JvmStatic
        fun createBuffer(maxSize: Int): ArticleRowContent
            = ArticleRowContent(AutoTapCoroutine(), min(1048576, max(4096, maxSize)))

        @JvmStatic
        fun resolveMode(connectedTypes: Set<DeviceType>): SummaryState? {
            val hasTelescope = connectedTypes.contains(DeviceType.TELESCOPE)
            val hasEnvision = connectedTypes.contains(DeviceType.ENVISION)
            return when {
                // Both-present is tested first so the single-type branches cannot catch it; an
                // empty set, or one with neither type, gives null.
                hasTelescope && hasEnvision -> SummaryState.All
                hasTelescope -> SummaryState.Telescope
                hasEnvision -> SummaryState.Binocular
                else -> null
            }
        }
    }
}
