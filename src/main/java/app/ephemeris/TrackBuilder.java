/*
 * Computes altitude and azimuth tracks for fixed catalog objects over a run of time points, as a
 * coroutine body. For each StaticObjectData, the catalog RA and Dec are rotated per point by the
 * zeta, z and theta angles in interpolationTable. They are then turned into horizontal coordinates
 * using inputAngles and the site latitude. One MovingSeries per input object is returned in input
 * order. Each carries per-point altitude and azimuth lists but single-element RA, Dec, magnitude
 * and constellation lists.
 */
package app.ephemeris;

import reflect.StringUtils;

import app.quarator.catalog.TerrainSupport;

import kotlin.Unit;

import app.astronomy.AlgorithmInfo;

import app.astro.ObjectType;
import app.astro.StaticObjectData;

import app.wits.MovingSeries;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.collections.CollectionsKt;

import app.ui.scaffold.EvUtils;

import mathutil.ModifierExtensions;

import stringutil.StringParser;

import app.maps.util.MapUtils;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class TrackBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List ephemerisGroups;
    public final TerrainSupport dataSource;
    public final AlgorithmInfo timeSeries;
    /**
     * Holds the per-point arrays zeta, z, sinTheta, cosTheta and inputAngles, indexed
     * 0..pointCount-1, plus the latitude sine and cosine.
     */
    public final PrecessionAngles interpolationTable;

    public TrackBuilder(List list, TerrainSupport terrainSupport, AlgorithmInfo fastAOParamsWITS, PrecessionAngles interpolationTable,
                        Continuation continuation) {
        super(2, continuation);
        this.ephemerisGroups = list;
        this.dataSource = terrainSupport;
        this.timeSeries = fastAOParamsWITS;
        this.interpolationTable = interpolationTable;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TrackBuilder(this.ephemerisGroups, this.dataSource, this.timeSeries, this.interpolationTable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TrackBuilder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Iterable objects = (Iterable) this.ephemerisGroups;
        // Sized to the group count, or 10 when the input is not a Collection.
        int capacity = CollectionsKt.collectionSizeOrDefault(objects, 10);
        ArrayList arrayList = new ArrayList<>(capacity);
        for (StaticObjectData staticObject : (Iterable<StaticObjectData>) objects) {
            PrecessionAngles table = this.interpolationTable;
            int count = table.pointCount;
            double[] altitudeValues = new double[count];
            double[] azimuthValues = new double[count];
            double ra = Math.toRadians(StringUtils.raDegrees(staticObject));
            double dec = Math.toRadians(StringUtils.decDegrees(staticObject));
            double sinDec = Math.sin(dec);
            double cosDec = Math.cos(dec);
            // asin is used away from the poles, the acos form within 5 degrees of them
            boolean neutralDecl = (dec > 0.0 && Math.abs(dec - 1.5707963267948966) > 0.08726646259971647)
                    || (dec < 0.0 && Math.abs(-1.5707963267948966 - dec) > 0.08726646259971647);
            // acos alone gives a value in 0..π/2, so the sign of the original declination is
            // applied to it.
            double decSign = dec >= 0.0 ? 1.0 : -1.0;
            boolean isVisible = false;
            for (int k = 0; k < count; k++) {
                // Precess the equatorial position, then convert to horizontal coordinates
                double raWithZeta = ra + table.zeta[k];
                double sinHa = Math.sin(raWithZeta);
                double cosHa = Math.cos(raWithZeta);
                double y = cosDec * sinHa;
                double cosTheta = table.cosTheta[k];
                double sinTheta = table.sinTheta[k];
                double x = cosTheta * cosDec * cosHa - sinTheta * sinDec;
                // Precessed RA is atan2(y, x) plus z, in radians.
                double raFinal = Math.atan2(y, x) + table.z[k];
                double phi = neutralDecl ? Math.asin(cosTheta * sinDec + sinTheta * cosDec * cosHa) : Math.acos(Math.sqrt(x * x + y * y))
                        * decSign;
                // inputAngles is used directly in radians, so delta is the hour angle of the
                // precessed position.
                double delta = table.inputAngles[k] - raFinal;
                double sinDelta = Math.sin(delta);
                double cosDelta = Math.cos(delta);
                double sinPhi = Math.sin(phi);
                double cosPhi = Math.cos(phi);
                double sinLat = table.sinLatitude;
                double cosLat = table.cosLatitude;
                // Altitude is asin of cosLat·cosPhi·cosDelta combined through multiplyAdd with
                // sinLat·sinPhi.
                double altitude = Math.asin(ModifierExtensions.multiplyAdd(cosLat, cosPhi, cosDelta, sinLat * sinPhi));
                double azFinal = Math.atan2(-sinDelta, Math.tan(phi) * cosLat - sinLat * cosDelta);
                if (azFinal < 0.0) {
                    // Maps azimuth from (-π, π] into [0, 2π).
                    azFinal += 6.283185307179586;
                }
                if (altitude > 0.0) {
                    isVisible = true;
                }
                altitudeValues[k] = Math.toDegrees(altitude);
                azimuthValues[k] = Math.toDegrees(azFinal);
            }
            // The primitive arrays are boxed into lists after the loop, one element per point.
            ArrayList altitudes = new ArrayList<>(count);
            ArrayList azimuths = new ArrayList<>(count);
            for (int k = 0; k < count; k++) {
                altitudes.add(Double.valueOf(altitudeValues[k]));
                azimuths.add(Double.valueOf(azimuthValues[k]));
            }
            String str = StringUtils.displayName(staticObject);
            int rateRa = -1;
            String messierID = staticObject.messierID;
            Integer numI;
            int messierNumber;
            // A missing or non-integer messierID gives -1.
            if (messierID != null && (numI = StringParser.toIntOrNull(messierID)) != null) {
                messierNumber = numI;
            } else {
                messierNumber = -1;
            }
            Integer rate = staticObject.rate;
            if (rate != null) {
                rateRa = rate;
            }
            // Unlike the per-point tracks, these lists hold a single value, the unprecessed
            // catalog data.
            List raList = kotlin.collections.CollectionsKt.listOf(StringUtils.raDegrees(staticObject));
            List decList = kotlin.collections.CollectionsKt.listOf(StringUtils.decDegrees(staticObject));
            List magList = kotlin.collections.CollectionsKt.listOf(staticObject.vMag);
            List constellationList = kotlin.collections.CollectionsKt.listOf(staticObject.constellation);
            int timeDependency = staticObject.timeDependency;
            Integer rateDec = staticObject.rateBino;
            long objectId = staticObject.objectId;
            ObjectType type = staticObject.objectType;
            arrayList.add(new MovingSeries(objectId, str, messierNumber, type, timeDependency,
                    rateRa, rateDec, altitudes, azimuths, raList, decList, magList, constellationList, isVisible));
        }
        return arrayList;
    }
}
