/*
 * Restart lambda that keeps all 44 arguments of one GalbeTecScreenKt.BottomSheetLayout call plus
 * five saved changed ints, and replays that call when invoked with a Composer. The fields are
 * final and set once, so every replay passes the same values and references that the constructor
 * received. Only the first changed int gets bit 0 set before updateChangedFlags; the other four go
 * through updateChangedFlags as stored.
 */
package app.ui.compose5;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

import details.ObjectDetails;
import app.catalog3.SkyObject;

public final class ScreenContent implements kotlin.jvm.functions.Function2 {
    public final SkyObject skyObject;
    public final String title;
    public final DisplayMode displayMode;
    public final boolean showTitle;
    public final boolean showSubtitle;
    public final boolean showDetails;
    public final boolean loading;
    /**
     * The boxed Double and Integer fields (latitude, longitude, altitude, azimuth, visibility and
     * index) may be null and are passed on unchanged.
     */
    public final Double latitude;
    public final Double longitude;
    /**
     * address, city and region are adjacent Strings, as are riseTime through distance apart from
     * visibility; swapping two of them in the call below still compiles but passes the wrong
     * value.
     */
    public final String address;
    public final String city;
    public final String region;
    public final boolean subtitleHighlight;
    public final String subtitle;
    public final Double altitude;
    public final Double azimuth;
    public final String riseTime;
    public final Integer visibility;
    public final String setTime;
    public final String transitTime;
    public final String magnitude;
    public final String distance;
    /**
     * items and relatedObjects are held as List references, so changes made to those lists
     * elsewhere are visible when the call is replayed.
     */
    public final List items;
    public final String bestForecast;
    public final String weatherSummary;
    public final ObjectDetails details;
    public final boolean showErrorSection;
    public final boolean isFavorite;
    public final String error;
    public final Integer index;
    public final String hintText;
    public final boolean inWatchLater;
    public final boolean canObserve;
    public final boolean canShowInSky;
    public final boolean surpriseMeVisible;
    /**
     * Callbacks are stored, not called; BottomSheetLayout receives them as they are.
     */
    public final Function0 onSurpriseMe;
    public final Function0 onObserve;
    public final Function0 onShowInSky;
    public final Function0 onShare;
    public final Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onFavoriteChanged;
    public final Uri imageUri;
    public final List relatedObjects;
    public final kotlin.jvm.functions.Function1 onRelatedSelected;
    /**
     * Changed flags saved from the original call; invoke turns each one into fresh flags with
     * updateChangedFlags.
     */
    public final int changed;
    public final int changed1;
    public final int changed2;
    public final int changed3;
    public final int changed4;

    /**
     * Parameter order equals field order and the argument order of the BottomSheetLayout call,
     * with the five changed ints last.
     */
    public ScreenContent(SkyObject skyObject, String title, DisplayMode displayMode, boolean showTitle, boolean showSubtitle, boolean showDetails, boolean loading, Double latitude, Double longitude, String address, String city, String region, boolean subtitleHighlight, String subtitle, Double altitude, Double azimuth, String riseTime, Integer visibility, String setTime, String transitTime, String magnitude, String distance, List items, String bestForecast, String weatherSummary, ObjectDetails details, boolean showErrorSection, boolean isFavorite, String error, Integer index, String hintText, boolean inWatchLater, boolean canObserve, boolean canShowInSky, boolean surpriseMeVisible, Function0 onSurpriseMe, Function0 onObserve, Function0 onShowInSky, Function0 onShare, Function0 onDismiss, kotlin.jvm.functions.Function1 onFavoriteChanged, Uri imageUri, List relatedObjects, kotlin.jvm.functions.Function1 onRelatedSelected, int changed, int changed1, int changed2, int changed3, int changed4) {
        this.skyObject = skyObject;
        this.title = title;
        this.displayMode = displayMode;
        this.showTitle = showTitle;
        this.showSubtitle = showSubtitle;
        this.showDetails = showDetails;
        this.loading = loading;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.region = region;
        this.subtitleHighlight = subtitleHighlight;
        this.subtitle = subtitle;
        this.altitude = altitude;
        this.azimuth = azimuth;
        this.riseTime = riseTime;
        this.visibility = visibility;
        this.setTime = setTime;
        this.transitTime = transitTime;
        this.magnitude = magnitude;
        this.distance = distance;
        this.items = items;
        this.bestForecast = bestForecast;
        this.weatherSummary = weatherSummary;
        this.details = details;
        this.showErrorSection = showErrorSection;
        this.isFavorite = isFavorite;
        this.error = error;
        this.index = index;
        this.hintText = hintText;
        this.inWatchLater = inWatchLater;
        this.canObserve = canObserve;
        this.canShowInSky = canShowInSky;
        this.surpriseMeVisible = surpriseMeVisible;
        this.onSurpriseMe = onSurpriseMe;
        this.onObserve = onObserve;
        this.onShowInSky = onShowInSky;
        this.onShare = onShare;
        this.onDismiss = onDismiss;
        this.onFavoriteChanged = onFavoriteChanged;
        this.imageUri = imageUri;
        this.relatedObjects = relatedObjects;
        this.onRelatedSelected = onRelatedSelected;
        this.changed = changed;
        this.changed1 = changed1;
        this.changed2 = changed2;
        this.changed3 = changed3;
        this.changed4 = changed4;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // ORing 1 sets bit 0 on the first word only, so changed 4 becomes 5 and changed 5 stays 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The other words are not ORed, so their bit 0 keeps whatever value was saved.
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2);
        int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed3);
        int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed4);
        // These are copied into locals but passed in the same position they hold in the field
        // list.
        List list = this.relatedObjects;
        kotlin.jvm.functions.Function1 onRelatedSelected = this.onRelatedSelected;
        // Arguments follow field order exactly; reordering BottomSheetLayout's parameters means
        // updating this call, the fields and the constructor together.
        GalbeTecScreenKt.BottomSheetLayout(this.skyObject, this.title, this.displayMode, this.showTitle, this.showSubtitle, this.showDetails, this.loading, this.latitude, this.longitude, this.address, this.city, this.region, this.subtitleHighlight, this.subtitle, this.altitude, this.azimuth, this.riseTime, this.visibility, this.setTime, this.transitTime, this.magnitude, this.distance, this.items, this.bestForecast, this.weatherSummary, this.details, this.showErrorSection, this.isFavorite, this.error, this.index, this.hintText, this.inWatchLater, this.canObserve, this.canShowInSky, this.surpriseMeVisible, this.onSurpriseMe, this.onObserve, this.onShowInSky, this.onShare, this.onDismiss, this.onFavoriteChanged, this.imageUri, list, onRelatedSelected, composer, updateChangedFlags, updateChangedFlags1, updateChangedFlags2, updateChangedFlags3, updateChangedFlags4);
        return kotlin.Unit.INSTANCE;
    }
}
