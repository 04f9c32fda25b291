/*
 * Gathers unrelated helpers. The instance methods answer several interfaces, choosing behaviour
 * from the variant given at construction, while the companion holds standalone functions. Two
 * companion functions turn catalog objects into MovingSeries: they fill flat double arrays, call
 * WITSNativeBridge, and slice the packed result at fixed offsets derived from context.count. The
 * others map job ordinals to live button types, format metric ids and close streams while ignoring
 * IOException. They also list the base and split APK paths, find or enumerate native libraries
 * under lib/<abi>/ inside those APKs, and parse a numeric suffix after a known prefix. The
 * companion functions keep no state between calls.
 */
package app.quarator.catalog

import android.content.Context
import android.os.Bundle

import com.google.android.gms.internal.measurement.zzna
import com.google.android.gms.internal.measurement.zzng
import com.google.android.gms.internal.measurement.zznr
import com.google.android.gms.internal.measurement.zznx
import com.google.android.gms.internal.measurement.zzod
import com.google.android.gms.internal.measurement.zzpn
import com.google.android.gms.internal.measurement.zzpt
import com.google.android.gms.internal.measurement.zzqf
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.fentavel.uniModulesAndroid.uniCatalogCore.calculators.WITSNativeBridge

import Aa.StringUtils
import P8.PrecessionAngles
import W5.MetricRegistry
import button.live.ButtonLiveType
import app.astro.UniMovingObjectData
import app.astro.UniStaticObjectData
import device.JobType
import app.astronomy.AlgorithmInfo
import app.astronomy.Astronomy
import app.wits.MovingSeries

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipFile

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException

import kotlin.NoWhenBranchMatchedException

/**
 * variant is fixed for the instance and selects the branch taken in a and zza.
 */
class TerrainSupport(val variant: Int) : M1.n, a2.e, X0.c, e2.a_2, i1.C_2 {
    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun a(s: String, provider: Provider?): Any {
        // Variant 5 yields a Cipher and every other variant a Mac. Each comes from the given
        // provider when one is passed, otherwise from the first installed provider that supports
        // the name. An unknown algorithm surfaces as NoSuchAlgorithmException.
        return when (variant) {
            5 -> if (provider == null) Cipher.getInstance(s) else Cipher.getInstance(s, provider)

            else -> if (provider == null) Mac.getInstance(s) else Mac.getInstance(s, provider)
        }
    }

    override fun c(container: ComposeCallback): Any {
        // Forwards container unchanged to the registrar's static lambda and returns its result.
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun f(context: Context, s: String, versions: X0.a_2): X0.b {
        var remoteVersion = X0.b()
        // The f lookup is tried first. A nonzero result sets c to 1, and the g lookup is not made.
        remoteVersion.b = versions.f(context, s, true)
        return if (remoteVersion.b != 0) {
            remoteVersion.c = 1
            remoteVersion
        } else {
            // Only reached when f returned 0. c becomes -1 when g is nonzero and otherwise keeps
            // the value the X0.b constructor gave it.
            remoteVersion.a = versions.g(context, s)
            if (remoteVersion.a != 0) {
                remoteVersion.c = -1
            }
            remoteVersion
        }
    }

    override fun v(bundle: Bundle) {
    }

    override fun zza(): Any {
        // Variants 18 to 28 each select one fixed call, with 27 converting its result to Int. Any
        // other variant, including 5 and the others used by a, falls through to zzng.zzad().
        return when (variant) {
            18 -> zzng.zza()
            19 -> zzpn.zze()
            20 -> zzpn.zzh()
            21 -> zzpt.zza()
            22 -> zznx.zza()
            23 -> zzod.zzb()
            24 -> zznr.zzb()
            25 -> zzna.zza()
            26 -> zzqf.zza()
            27 -> zzng.zzam().toInt()
            28 -> zzng.zzab()
            else -> zzng.zzad()
        }
    }

    companion object {
        fun computeMovingSeries(
            wits: TerrainSupport,
            dataSets: ArrayList<List<UniMovingObjectData>>,
            context: PrecessionAngles,
            activeAlgo: AlgorithmInfo
        ): ArrayList<MovingSeries> {
            // n is the number of samples per object; it sets both the packed layout and the size
            // of every output list.
            var n: Int = context.count
            // Native output: five blocks of n samples followed by the rising flag
            var packedLen = 5 * n + 1
            // Built once and shared by every dataset's native call.
            val jd: LongArray = activeAlgo.timestamps.toLongArray()
            val movings = ArrayList<MovingSeries>()
            for (data in dataSets) {
                // Datasets with fewer than two rows are skipped, so the result may hold fewer
                // series than dataSets has entries.
                if (data.size < 2) {
                    continue
                }
                // Only the first row supplies identity fields; later rows contribute only their
                // samples.
                val overall = data.first()
                val n2 = data.size
                val dates = DoubleArray(n2)
                for (i in 0 until n2) {
                    dates[i] = data[i].date
                }
                val n3 = data.size
                val ras = DoubleArray(n3)
                for (i in 0 until n3) {
                    ras[i] = data[i].raDegrees
                }
                val n4 = data.size
                val decs = DoubleArray(n4)
                for (i in 0 until n4) {
                    decs[i] = data[i].decDegrees
                }
                val n5 = data.size
                val mags = DoubleArray(n5)
                for (i in 0 until n5) {
                    mags[i] = data[i].vMag
                }
                // A fresh array is allocated for each dataset. With n = 3, packedLen is 16: RA at
                // 0..2, Dec at 3..5, azimuth at 6..8, altitude at 9..11, magnitude at 12..14, and
                // the rising flag at 15.
                val packed = DoubleArray(packedLen)
                WITSNativeBridge.computeMovingSingle(
                    n,
                    activeAlgo.decArray,
                    activeAlgo.raArray,
                    Astronomy.j2000Epoch,
                    context.latitude,
                    context.longitude,
                    data.size,
                    dates,
                    ras,
                    decs,
                    mags,
                    jd,
                    packed
                )
                val ras2 = ArrayList<Double?>(n)
                val decs2 = ArrayList<Double?>(n)
                val azs = ArrayList<Double?>(n)
                val alts = ArrayList<Double?>(n)
                val mags2 = ArrayList<Float?>(n)
                for (i in 0 until n) {
                    val ra = packed[i]
                    val dec = packed[n + i]
                    val az = packed[2 * n + i]
                    val alt = packed[3 * n + i]
                    val mag = packed[4 * n + i]
                    // A NaN RA nulls all five values of that sample, keeping the five lists
                    // aligned by index. The other four values are not checked for NaN.
                    if (ra.isNaN()) {
                        ras2.add(null)
                        decs2.add(null)
                        azs.add(null)
                        alts.add(null)
                        mags2.add(null)
                    } else {
                        ras2.add(ra)
                        decs2.add(dec)
                        azs.add(az)
                        alts.add(alt)
                        mags2.add(mag.toFloat())
                    }
                }
                // The flag arrives as a double and counts as true above 0.5.
                val rising = packed[packedLen - 1] > 0.5
                // Moving objects get n null constellation entries, so this list matches the sample
                // lists in length.
                val constellations = ArrayList<String?>(n)
                for (i in 0 until n) {
                    constellations.add(null)
                }
                // -1 and 1 are fixed here, where computeStaticSeries passes the object's Messier
                // number and timeDependency. A missing rate becomes -1.
                var movingSeries = MovingSeries(
                    overall.fentavelID,
                    overall.displayName,
                    -1,
                    overall.objectType,
                    1,
                    overall.rate ?: -1,
                    overall.rateBino,
                    ras2,
                    decs2,
                    azs,
                    alts,
                    mags2,
                    constellations,
                    rising
                )
                movings.add(movingSeries)
            }
            return movings
        }

        fun computeStaticSeries(wits: TerrainSupport, staticObjects: List<UniStaticObjectData>, context: PrecessionAngles): ArrayList<MovingSeries> {
            var n2: Int
            var packedLen: Int
            var packed: DoubleArray
            var decs: DoubleArray
            var n3: Int
            var n: Int
            val nStaticObj = staticObjects.size
            // n is the sample count per object.
            n = context.count
            // Per object: two blocks of n samples followed by the rising flag
            packedLen = 2 * n + 1
            val nStaticObj2 = 2 * nStaticObj
            // Despite its name, this array interleaves both coordinates: RA of object i at 2i and
            // Dec at 2i + 1, so two objects fill four slots.
            decs = DoubleArray(nStaticObj2)
            n3 = staticObjects.size
            n2 = 0
            while (n2 < n3) {
                val staticObj = staticObjects[n2]
                decs[2 * n2] = StringUtils.rightAscension(staticObj)
                decs[2 * n2 + 1] = StringUtils.declination(staticObj)
                ++n2
            }
            // One block of packedLen doubles per object, in input order.
            packed = DoubleArray(nStaticObj * packedLen)
            WITSNativeBridge.computeStaticBatch(
                n,
                context.zeta,
                context.z,
                context.sinTheta,
                context.cosTheta,
                context.inputAngles,
                context.latitude,
                context.longitude,
                decs,
                nStaticObj,
                packed
            )
            val staticSeries = staticObjects
            val movings = ArrayList<MovingSeries>(staticSeries.size)
            var index = 0
            for (staticObject in staticSeries) {
                // With n = 4, packedLen is 9. Object 2 starts at 18, its RAs are at 18..21, its
                // Decs at 22..25 and its rising flag at 26.
                val packedOffset = index * packedLen
                var ras: ArrayList<Double> = ArrayList(n)
                val decs2 = ArrayList<Double>(n)
                for (j in 0 until n) {
                    ras.add(packed[packedOffset + j])
                    decs2.add(packed[packedOffset + n + j])
                }
                val rising = packed[packedOffset + 2 * n] > 0.5
                // The azimuth, altitude, magnitude and constellation positions receive
                // single-element lists of the catalog RA, Dec, vMag and constellation rather than
                // n samples. A Messier id that is null or not an integer becomes -1.
                var movingSeries = MovingSeries(
                    staticObject.fentavelID,
                    StringUtils.displayName(staticObject),
                    staticObject.messierID?.toIntOrNull() ?: -1,
                    staticObject.objectType,
                    staticObject.timeDependency,
                    staticObject.rate ?: -1,
                    staticObject.rateBino,
                    ras,
                    decs2,
                    listOf(StringUtils.rightAscension(staticObject)),
                    listOf(StringUtils.declination(staticObject)),
                    listOf(staticObject.vMag),
                    listOf(staticObject.constellation),
                    rising
                )
                movings.add(movingSeries)
                ++index
            }
            return movings
        }

        fun categorizeJob(jobType: JobType): ButtonLiveType {
            // The mapping is by ordinal position, so reordering or inserting JobType constants
            // changes the result without a compile error. Ordinals above 22 throw
            // NoWhenBranchMatchedException, and 19 and 20 repeat the results of 5 and 4.
            return when (jobType.ordinal) {
                0, 1, 2 -> ButtonLiveType.None
                3 -> ButtonLiveType.TrackingProgress
                4 -> ButtonLiveType.TrackingDone
                5 -> ButtonLiveType.JobFailed
                6 -> ButtonLiveType.Warning
                7 -> ButtonLiveType.FirmwareUpdate
                8 -> ButtonLiveType.OrientationProgress
                9 -> ButtonLiveType.ScienceAcquisition
                10, 11, 12, 13, 14, 15, 17, 21, 22 -> ButtonLiveType.None
                16 -> ButtonLiveType.Uploading
                18 -> ButtonLiveType.None
                19 -> ButtonLiveType.JobFailed
                20 -> ButtonLiveType.TrackingDone
                else -> throw NoWhenBranchMatchedException()
            }
        }

        fun describeMetric(typeId: Byte): String {
            // The first entry whose code equals typeId wins. With no match the "unknown" text is
            // returned, still including fa.t_2.a(typeId).
            val metric = MetricRegistry.entries.firstOrNull(fun(entry): Boolean {
                return entry.code == typeId
            })
            return if (metric != null) "${metric.label()} (${fa.t_2.a(typeId)})" else "unknown ${fa.t_2.a(typeId)} → metric"
        }

        fun closeQuietly(closeable: Closeable?) {
            // A null argument is ignored and only IOException is swallowed; other exceptions from
            // close still propagate.
            try {
                closeable?.close()
            } catch (ignored: IOException) {
            }
        }

        fun getApkPaths(context: Context): Array<String> {
            val appInfo = context.applicationInfo
            val splits = appInfo.splitSourceDirs
            // The base APK always comes first, then the splits in their declared order: two splits
            // give [sourceDir, split0, split1].
            return if (splits == null || splits.isEmpty()) {
                arrayOf(appInfo.sourceDir)
            } else {
                Array(1 + splits.size) { if (it == 0) appInfo.sourceDir else splits[it - 1] }
            }
        }

        fun findNativeLibrary(context: Context, supportedAbis: Array<String>, libFileName: String, logger: f3.g_2): S2.b? {
            for (sourceDir in getApkPaths(context)) {
                var zip: ZipFile? = null
                // Opening the APK is retried up to five times
                var ar = 0
                while (ar < 5) {
                    try {
                        // Mode 1 is ZipFile.OPEN_READ. After five failed opens zip stays null and
                        // the next APK is tried.
                        zip = ZipFile(File(sourceDir), 1)
                        break
                    } catch (ignored: IOException) {
                        ar++

                    }

                }
                if (zip != null) {
                    // The search over all ABIs is repeated up to five times
                    var ir = 0
                    while (ir < 5) {
                        // ABIs are tried in the order given, so an earlier ABI wins over a later
                        // one in the same APK, and an earlier APK wins over later ones.
                        for (abi in supportedAbis) {
                            val entryName = "lib" + File.separatorChar + abi + File.separatorChar + libFileName
                            f3.g_2.k("Looking for %s in APK %s...", entryName, sourceDir)
                            val entry = zip.getEntry(entryName)
                            if (entry != null) {
                                // The ZipFile is returned still open inside the result, together
                                // with the matching entry; closing it is then up to the caller.
                                val result = S2.b(26, false)
                                result.b_2 = zip
                                result.c_2 = entry
                                return result
                            }
                        }
                        ir++

                    }
                    try {
                        // Reached only when no ABI matched in this APK. The zip is closed before
                        // moving to the next path.
                        zip.close()
                    } catch (ignored: IOException) {
                    }
                }

            }

            // null means that no APK both opened and contained lib/<abi>/libFileName for any
            // supplied ABI.
            return null
        }

        fun listNativeAbis(context: Context, libFileName: String): Array<String> {
            // Captures the directory between lib/ and the library name. matches() requires the
            // whole entry name to fit, so deeper or differently named entries are ignored.
            val pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + libFileName)
            // The set collapses an ABI found in several APKs into one entry. The returned order
            // follows the HashSet, not the APK order.
            val abis = HashSet<String>()
            for (sourceDir in getApkPaths(context)) {
                try {
                    // use closes each zip even when reading entries throws. An APK that cannot be
                    // opened or read is skipped silently.
                    ZipFile(File(sourceDir), 1).use { zip ->
                        val entries = zip.entries()
                        while (entries.hasMoreElements()) {
                            val matcher = pattern.matcher(entries.nextElement().getName())
                            if (matcher.matches()) {
                                abis.add(matcher.group(1))
                            }
                        }
                    }
                } catch (ignored: IOException) {
                }
            }
            return abis.toTypedArray<String>()
        }

        fun parsePrefixedKey(s: String, packageFqName: gb.c): Ga.d_2? {
            for (kind in Ga.e.values()) {
                // The first kind matching both the package and the prefix decides the result.
                // Later kinds are not tried, even when parsing fails.
                if (kind.a == packageFqName && s.startsWith(kind.b, false)) {
                    val suffix = s.substring(kind.b.length)
                    // The suffix must consist only of decimal digits
                    if (suffix.length > 0) {
                        var acc = 0
                        var ok = true
                        for (ch in suffix) {
                            // Char minus Char gives an Int, so any character outside '0'..'9'
                            // falls below 0 or above 9. For prefix "K", the key "K12" yields acc 1
                            // and then 12. "K1a" and "K" yield null.
                            val digit = ch - '0'
                            if (digit < 0 || digit >= 10) {
                                ok = false
                                break
                            }
                            acc = acc * 10 + digit
                        }
                        if (ok) {
                            return Ga.d_2(kind, acc)
                        }
                    }
                    return null
                }
            }
            return null
        }
    }
}
