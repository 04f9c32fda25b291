/*
 * Turns ephemeris tables of moving objects into per-timestamp sky tracks. It runs as a coroutine
 * body: create and invoke pass the same three fields to a fresh instance. Each group in
 * ephemerisGroups holds the MovingObjectData of one object. For every point of timeSeries, the
 * code finds the two entries around the timestamp and interpolates RA, Dec and magnitude linearly.
 * It then precesses the position and converts it to altitude and azimuth. Groups with fewer than
 * two entries produce no series. Points outside a group's dates become nulls, so every list stays
 * aligned with the timestamps.
 */
package app.ephemeris;

import app.quarator.catalog.TerrainSupport;

import kotlin.Unit;

import app.astronomy.AlgorithmInfo;
import app.astronomy.Astronomy;
import app.astronomy.RaDecResult;

import app.geo.Angles;

import app.astro.ObjectType;
import app.astro.MovingObjectData;

import app.wits.MovingSeries;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.ui.scaffold.EvUtils;

import textutil.RangeUtils;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class InterpolatedTrackBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Each element is a List of MovingObjectData for one object. The search below brackets a
     * timestamp with the first entry dated after it and the entry just before, which is the
     * nearest pair only when entries are in date order.
     */
    public final List ephemerisGroups;
    public final TerrainSupport dataSource;
    /**
     * Supplies pointCount, the index-aligned lists timestamps, decs and localSiderealTimes (in
     * degrees), and the sine and cosine of the site latitude.
     */
    public final AlgorithmInfo timeSeries;

    public InterpolatedTrackBuilder(TerrainSupport terrainSupport, Continuation continuation, List list, AlgorithmInfo fastAOParams) {
        super(2, continuation);
        this.ephemerisGroups = list;
        this.dataSource = terrainSupport;
        this.timeSeries = fastAOParams;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance bound to the given continuation; the receiver argument is not
        // kept.
        return new InterpolatedTrackBuilder(this.dataSource, continuation, this.ephemerisGroups, this.timeSeries);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body at once. The body has no suspension point, so the finished list comes back
        // directly.
        return ((InterpolatedTrackBuilder) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resumed value before any work starts.
        ResultKt.throwOnFailure(obj);
        Iterable groups = (Iterable) this.ephemerisGroups;
        ArrayList result = new ArrayList<>();
        for (List group : (Iterable<List>) groups) {
            MovingSeries movingSeries;
            if (group.size() >= 2) {
                ArrayList altitudes = new ArrayList<>();
                ArrayList azimuths = new ArrayList<>();
                ArrayList raList = new ArrayList<>();
                ArrayList decList = new ArrayList<>();
                ArrayList magList = new ArrayList<>();
                ArrayList constellationList = new ArrayList<>();
                AlgorithmInfo fastAOParams = this.timeSeries;
                int count = fastAOParams.pointCount;
                // Both flags reset for each group. isVisible becomes true once any interpolated
                // point of the group is above the horizon.
                boolean warnedOutOfRange = false;
                boolean isVisible = false;
                for (int index = 0; index < count; index++) {
                    long timestamp = ((Number) fastAOParams.timestamps.get(index)).longValue();
                    // Index of the first ephemeris entry dated after the timestamp, or -1 if none
                    Iterator it = group.iterator();
                    int nextIndex = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            nextIndex = -1;
                            break;
                        }
                        if (((MovingObjectData) it.next()).date > timestamp) {
                            break;
                        }
                        nextIndex++;
                    }
                    // nextIndex 0 means the first entry is already after the timestamp. -1 means
                    // no entry is after it, which includes a timestamp equal to the last entry's
                    // date. Both go to the failure path.
                    if (nextIndex > 0) {
                        int prevIndex = nextIndex - 1;
                        // By the search, the previous entry is not dated after the timestamp and
                        // the next one is, so this holds whenever nextIndex > 0.
                        if (((MovingObjectData) group.get(prevIndex)).date <= timestamp && timestamp <= ((MovingObjectData) group.get(nextIndex)).date) {
                            // Linear interpolation between the two surrounding ephemeris entries
                            long prevDate = ((MovingObjectData) group.get(prevIndex)).date;
                            long nextDate = ((MovingObjectData) group.get(nextIndex)).date;
                            float t;
                            if (prevDate == nextDate) {
                                t = 0.5F;
                            } else {
                                // t is the elapsed fraction of the bracket, in [0, 1). For
                                // example, prev 1000, next 1600 and timestamp 1300 give t = 0.5.
                                t = (float) ((double) (timestamp - prevDate) / (nextDate - prevDate));
                            }
                            float raStart = (float) ((MovingObjectData) group.get(prevIndex)).raDegrees;
                            float raEnd = (float) ((MovingObjectData) group.get(nextIndex)).raDegrees;
                            // Handle the right ascension wrap-around at 0/360 degrees
                            if (raStart > 350.0F && raEnd < 10.0F) {
                                // Example: raStart 355 and raEnd 5 become 355 and 365, and t = 0.5
                                // gives 360. The result is not folded back into 0..360, so raList
                                // can hold values above 360.
                                raEnd += 360.0F;
                            } else if (raStart < 10.0F && raEnd > 350.0F) {
                                raStart += 360.0F;
                            }
                            float weightStart = 1.0F - t;
                            float interpRa = raEnd * t + raStart * weightStart;
                            float decStartPart = (float) ((MovingObjectData) group.get(prevIndex)).decDegrees * weightStart;
                            float interpDec = (float) ((MovingObjectData) group.get(nextIndex)).decDegrees * t + decStartPart;
                            double mjd = Astronomy.j2000Epoch;
                            // The value from decs at this index is passed as the target of the
                            // precession from j2000Epoch. RA and Dec stay in degrees until
                            // converted after precessing.
                            double epoch = ((Number) fastAOParams.decs.get(index)).doubleValue();
                            double interpDecDeg = interpDec;
                            double interpRaDeg = interpRa;
                            RaDecResult equEquMean = Astronomy.precessEquatorial(interpRaDeg, interpDecDeg, mjd, epoch);
                            double topraRad = Angles.toRadians(equEquMean.ra);
                            double topdecRad = Angles.toRadians(equEquMean.dec);
                            // Horizontal coordinates from the local hour angle
                            double hourAngle = Angles.toRadians(((Number) fastAOParams.localSiderealTimes.get(index)).doubleValue()) - topraRad;
                            double sinHa = Math.sin(hourAngle);
                            double cosHa = Math.cos(hourAngle);
                            double sinLat = fastAOParams.sinLatitude;
                            double sinDecPart = Math.sin(topdecRad) * sinLat;
                            double cosLat = fastAOParams.cosLatitude;
                            // Altitude is asin(sinδ·sinφ + cosδ·cosφ·cosH), where φ is the site
                            // latitude and H the hour angle.
                            double alt = Math.asin(Math.cos(topdecRad) * cosLat * cosHa + sinDecPart);
                            // Negating both atan2 arguments of the south-based formula rotates it
                            // by 180°, giving azimuth from north through east.
                            double az = Math.atan2(-sinHa, Math.tan(topdecRad) * cosLat - sinLat * cosHa);
                            if (az < 0.0) {
                                // atan2 returns (-π, π]. Adding 2π maps azimuth into [0, 2π)
                                // before the degree conversion.
                                az += 6.283185307179586;
                            }
                            if (alt > 0.0) {
                                isVisible = true;
                            }
                            float prevMag = ((MovingObjectData) group.get(prevIndex)).vMag;
                            // Magnitude uses the same t as the position.
                            float vmag = ((MovingObjectData) group.get(nextIndex)).vMag * t + (1 - t) * prevMag;
                            altitudes.add(Double.valueOf(Angles.toDegrees(alt)));
                            azimuths.add(Double.valueOf(Angles.toDegrees(az)));
                            raList.add(Double.valueOf(interpRaDeg));
                            decList.add(Double.valueOf(interpDecDeg));
                            magList.add(Float.valueOf(vmag));
                            // Moving objects carry no constellation. The null keeps this list
                            // index-aligned with the others.
                            constellationList.add(null);
                            // Skips the failure path, which would otherwise add a second set of
                            // values for this index.
                            continue;
                        }
                    }
                    // Only the first failure of a group is logged
                    if (!warnedOutOfRange) {
                        MovingObjectData first = (MovingObjectData) CollectionsKt.first(group);
                        MovingObjectData last = (MovingObjectData) CollectionsKt.last(group);
                        String displayTitle = first.primaryName;
                        if (displayTitle == null) {
                            displayTitle = first.fallbackName;
                            if (displayTitle == null) {
                                displayTitle = "?";
                            }
                        }
                        long firstDate = first.date;
                        // gap >= 0 means the data start at or after the timestamp. Otherwise the
                        // timestamp is past the data. Example: first 1000, last 5000, timestamp
                        // 6000 gives gap -5000, and the message reports 1000 before.
                        long gap = firstDate - timestamp;
                        String timeDiff;
                        if (gap >= 0L) {
                            timeDiff = androidx.compose.ui.graphics.colorspace.d_2.j(gap, "first eph is ",
                                    "s after current time");
                        } else {
                            timeDiff = androidx.compose.ui.graphics.colorspace.d_2.j(-(last.date - timestamp), "last eph is ",
                                    "s before current time");
                        }
                        AppLogger instance = AppLogger.INSTANCE;
                        long objectId = first.objectId;
                        // Decimal text of the id, used twice in the message.
                        String idText = RangeUtils.toRadixString(10, objectId);
                        String idText2 = RangeUtils.toRadixString(10, objectId);
                        long lastDate = last.date;
                        int size = group.size();
                        MapHelpers.logWarning(androidx.compose.ui.graphics.colorspace.d_2.t("[WITS] (", idText, ") ", displayTitle, " (id:")
                                .append(idText2).append("): interpolation FAILED for timestamps[").append(index)
                                .append("]=").append(timestamp).append(". Ephemerides range: ").append(firstDate)
                                .append("...").append(lastDate).append(" (").append(size)
                                .append(" entries). firstIndex(date > ts)=").append(nextIndex).append(". Gap: ").append(timeDiff)
                                .append(".").toString(), LogCategory.Catalog);
                        warnedOutOfRange = true;
                    }
                    // A missed timestamp still adds one null to each list, so index k of every
                    // list matches timestamps[k].
                    altitudes.add(null);
                    azimuths.add(null);
                    raList.add(null);
                    decList.add(null);
                    magList.add(null);
                    constellationList.add(null);
                }
                // The first entry supplies identity and rates. rateRa falls back to -1 when rate
                // is null, and rateBino is passed even if null. The third and fifth arguments are
                // fixed at -1 and 1, where TrackBuilder passes a parsed Messier number and
                // timeDependency.
                MovingObjectData predicate = (MovingObjectData) CollectionsKt.firstOrNull(group);
                if (predicate != null) {
                    int rateRa = -1;
                    Integer rate = predicate.rate;
                    if (rate != null) {
                        rateRa = rate;
                    }
                    ObjectType type = predicate.objectType;
                    Integer rateDec = predicate.rateBino;
                    long uid3 = predicate.objectId;
                    String name = predicate.displayName;
                    movingSeries = new MovingSeries(uid3, name, -1, type, 1, rateRa, rateDec, altitudes, azimuths, raList, decList, magList, constellationList, isVisible);
                } else {
                    movingSeries = null;
                }
            } else {
                movingSeries = null;
            }
            // Short groups yield null and are dropped. The result can therefore be shorter than
            // ephemerisGroups, with positions not matching input groups.
            if (movingSeries != null) {
                result.add(movingSeries);
            }
        }
        return result;
    }
}
