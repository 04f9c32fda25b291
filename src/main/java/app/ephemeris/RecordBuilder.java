/*
 * Runs as a coroutine body that returns a list of GalbeTec entries. Each series in
 * $filteredMetadata is classified by TypeMapper and must pass a gate for its type. Its time ranges
 * are then found from its altitudes and azimuths over the query's timestamps. An entry is added
 * only when that range list is non-empty, using the first non-null right ascension and
 * declination. The ordinal of $visibilityMode picks the star magnitude limit and the minimum score
 * for other objects. $settings is only carried into the copies that create makes.
 */
package app.ephemeris;

import app.astro.ObjectType;
import app.astro.GalbeTec;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import app.data.geo.SkyWindow;
import app.data.geo.WITSVisibility;
import app.geo.RangeUtils;
import app.mapping.ListFactory;
import app.mapping.TypeMapper;
import app.quarator.catalog.TerrainSupport;
import kotlin.ResultKt;
import app.geo.TimeRange;
import app.wits.MovingSeries;
import app.wits.SkyWindowMode;
import app.wits.WitsRawResult;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.CoroutineScope;

/**
 * Turns the filtered series into GalbeTec entries for the queried timestamps. Stars are filtered
 * by brightness, planets by scope and everything else by score. Every kept entry must have at
 * least one time range.
 */
public final class RecordBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List $filteredMetadata;
    public final SkyWindow $locator;
    public final WitsRawResult $query;
    public final SkyWindowMode $scope;
    public final TerrainSupport $settings;
    public final WITSVisibility $visibilityMode;

    public RecordBuilder(TerrainSupport terrainSupport, List list, WitsRawResult witsRawResult, SkyWindow skyWindow, WITSVisibility wITSVisibility, SkyWindowMode skyWindowMode, Continuation continuation2) {
        super(2, continuation2);
        this.$settings = terrainSupport;
        this.$filteredMetadata = list;
        this.$query = witsRawResult;
        this.$locator = skyWindow;
        this.$visibilityMode = wITSVisibility;
        this.$scope = skyWindowMode;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // One timestamp list is shared by every series, so all ranges are measured on the same
        // time axis.
        ArrayList timestamps = this.$query.timestamps;
        ArrayList objects = new ArrayList();
        for (MovingSeries series : (List<MovingSeries>) this.$filteredMetadata) {
            ObjectType objectType = TypeMapper.objectTypeOf(series.filterType);
            if (objectType == ObjectType.STAR) {
                // Stars are kept only up to a magnitude limit that depends on the visibility mode
                int ordinal = this.$visibilityMode.ordinal();
                float magnitudeLimit;
                // Ordinal 0 allows up to 4.0, ordinal 1 up to 5.0 and ordinal 2 up to 20.0; any
                // other ordinal throws.
                if (ordinal == 0) {
                    magnitudeLimit = 4.0F;
                } else if (ordinal == 1) {
                    magnitudeLimit = 5.0F;
                } else if (ordinal == 2) {
                    magnitudeLimit = 20.0F;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // firstOrNull returns the first element even when it is null, so a star whose
                // first magnitude is missing, or whose list is empty, is dropped.
                Float magnitude = (Float) CollectionsKt.firstOrNull(series.magnitudes);
                if (magnitude != null) {
                    float magnitudeValue = magnitude;
                    // Only values above the limit are rejected. With ordinal 1, magnitudes 4.5 and
                    // 5.0 are kept and 5.1 is dropped. A NaN magnitude fails the comparison and is
                    // therefore kept.
                    if (!(magnitudeValue > magnitudeLimit)) {
                        List ranges = RangeUtils.findVisibleRanges(this.$locator, series.altitudes, series.azimuths, null, timestamps);
                        if (!ranges.isEmpty()) {
                            Double rightAscension = firstNonNull(series.rightAscensions);
                            // Missing coordinates default to 0.0 instead of excluding the object.
                            double ra = rightAscension != null ? rightAscension.doubleValue() : 0.0;
                            Double declination = firstNonNull(series.declinations);
                            double dec = declination != null ? declination.doubleValue() : 0.0;
                            // Unlike planets and other objects, a star entry always carries a real
                            // magnitude, because stars without one never reach this point.
                            objects.add(new GalbeTec(series.id, series.name, series.catalogId, series.filterType, series.priority, ra, dec, magnitudeValue, series.score, ranges, 0L, false, false, series.groupId, 7168));
                        }
                    }
                }
                continue;
            }
            if (objectType == ObjectType.PLANET) {
                List ranges;
                if (this.$scope == SkyWindowMode.ALL) {
                    // The whole queried time span counts as a single range
                    Long first = (Long) CollectionsKt.firstOrNull(timestamps);
                    Long last = (Long) CollectionsKt.lastOrNull(timestamps);
                    if (first != null && last != null) {
                        long start = first;
                        long end = last;
                        ranges = ListFactory.singleItemList(new TimeRange(start, end));
                    } else {
                        ranges = EmptyList.INSTANCE;
                    }
                } else {
                    // Outside ALL, planets use the same horizon-based range search as stars and
                    // other objects.
                    ranges = RangeUtils.findVisibleRanges(this.$locator, series.altitudes, series.azimuths, null, timestamps);
                }
                if (!ranges.isEmpty()) {
                    Double rightAscension = firstNonNull(series.rightAscensions);
                    double ra = rightAscension != null ? rightAscension.doubleValue() : 0.0;
                    Double declination = firstNonNull(series.declinations);
                    double dec = declination != null ? declination.doubleValue() : 0.0;
                    Float magnitude = (Float) CollectionsKt.firstOrNull(series.magnitudes);
                    // A planet with no magnitude is still kept, with 0.0 stored in place of a
                    // value.
                    float magnitudeValue = magnitude != null ? magnitude : 0.0F;
                    objects.add(new GalbeTec(series.id, series.name, series.catalogId, series.filterType, series.priority, ra, dec, magnitudeValue, series.score, ranges, 0L, false, false, series.groupId, 7168));
                }
                continue;
            }
            // Other objects need a minimum score that depends on the visibility mode
            int ordinal = this.$visibilityMode.ordinal();
            int minScore;
            // Ordinal 0 needs a score of 3, ordinal 1 a score of 2 and ordinal 2 any non-negative
            // score; any other ordinal throws.
            if (ordinal == 0) {
                minScore = 3;
            } else if (ordinal == 1) {
                minScore = 2;
            } else if (ordinal == 2) {
                minScore = 0;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            // Example: a score of 2 passes under ordinals 1 and 2 but is dropped under ordinal 0.
            if (series.score >= minScore) {
                List ranges = RangeUtils.findVisibleRanges(this.$locator, series.altitudes, series.azimuths, null, timestamps);
                if (!ranges.isEmpty()) {
                    Double rightAscension = firstNonNull(series.rightAscensions);
                    double ra = rightAscension != null ? rightAscension.doubleValue() : 0.0;
                    Double declination = firstNonNull(series.declinations);
                    double dec = declination != null ? declination.doubleValue() : 0.0;
                    Float magnitude = (Float) CollectionsKt.firstOrNull(series.magnitudes);
                    float magnitudeValue = magnitude != null ? magnitude : 0.0F;
                    objects.add(new GalbeTec(series.id, series.name, series.catalogId, series.filterType, series.priority, ra, dec, magnitudeValue, series.score, ranges, 0L, false, false, series.groupId, 7168));
                }
            }
        }
        // Output keeps the input order, and no entry in it has an empty range list.
        return objects;
    }

    // First element of the list that is not null, or null if there is none
    private static Double firstNonNull(List values) {
        // Skips leading nulls. Example: null, 12.5 gives 12.5. An empty or all-null list gives
        // null, which callers turn into 0.0.
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();
            if (value != null) {
                return (Double) value;
            }
        }
        return null;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation2) {
        // The scope value is ignored; the body never reads it.
        return new RecordBuilder(this.$settings, this.$filteredMetadata, this.$query, this.$locator, this.$visibilityMode, this.$scope, continuation2);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body runs at once on the fresh copy and never suspends, so its list is returned
        // directly.
        return ((RecordBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
