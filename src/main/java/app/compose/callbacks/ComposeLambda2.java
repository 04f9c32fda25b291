/*
 * Packs a composable call and its two arguments into a Function2 that Compose can invoke later
 * with a Composer and an Integer of changed flags. classId chooses which composable runs, and
 * content and extra are cast to that composable's parameter types only at call time, so a type
 * mismatch shows up as a ClassCastException there, not at construction. Most ids replay one call
 * with the saved changedFlags. Id 25 builds the Wikipedia image viewer inline, and any id outside
 * 0 to 28 hands everything to Transition.
 */
package app.compose.callbacks;

import app.actions.SetStateAction;
import app.catalog.ui.UniCatalogScreenKt;
import app.clusters.ClusterController;
import kotlin.collections.CollectionsKt;
import app.compose.components.UniFirmwareUpdateScreenKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.constellation.ParallaxScrollKt;
import app.duration.ScienceComponentsKt;
import app.ixranix.ui.IxraNixListKt;
import app.valrevik.ActivityLifecycleListener;
import app.valrevik.NotificationSettingsViewModel;
import app.valrevik.SettingsViewModel;
import app.valrevik.StatusViewModel;
import app.valrevik.TextListState;
import app.http.MediaItem2;
import app.http.WikipediaSummary;
import app.imageformat.ImageFormat;
import app.location3.HeaderData;
import app.logging.MapHelpers;
import app.onboarding2.UniWindowSize;
import app.pager.FilterStep;
import app.pager.SolarFilterNavigation;
import app.science.UniScienceStore;
import app.serial.TourType;
import app.settings.ui.DeleteAllObservationsScreen;
import app.settings.ui.SettingsLocationKt;
import app.settings.ui.SettingsMyAccountConfirmEmailKt;
import app.settings.ui.SettingsNotificationsKt;
import app.settings.ui.SettingsObservationKt;
import app.settings.ui.SettingsScreens;
import app.settings2.SharedUtils;
import app.tour2.AutoAdvanceCountdown;
import app.tour2.ContextualArticleStore;
import app.ui.compose2.OfflineArticleButtonKt;
import app.ui.compose2.UniArticleAudioPlayerKt;
import app.ui.compose2.UniTourPlayer;
import app.ui.compose2.WhatsNewVideoComponents;
import app.ui.compose4.StyledText;
import app.ui.imageformat.ImageFormatCellKt;
import app.ui.scaffold.EvUtils;
import app.uni.models.ArticleAudioTrack;
import app.uni.models.HomeSheetKind;
import app.uni.models.UniTourPlayerBanner;
import app.uni.models.UniWhatsNewArticle;
import app.uni.models.WhatsNewMedia;
import app.utils.RangeUtils;
import kotlin.Unit;
import observation.ui.components.LocationRequiredSheetKt;
import galbetec.ui.components.ObserveDeviceSelectionKt;
import galbetec.ui.components.WikipediaCardKt;
import galbetec.ui.components.WikipediaImageData;
import galbetec.ui.components.WikipediaImageViewerKt;
import ui.components.AlertSeverity;
import ui.components.BadgeState;
import ui.components.CheckMarkSelectionKt;

import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.fentavel.valrevik.network.IxraNixVersionOTA;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ComposeLambda2 implements Function2 {
    /**
     * Selects the branch in invoke: 0 to 28 name fixed composables, and every other value falls to
     * the Transition default.
     */
    public final int classId;
    /**
     * First argument of the chosen composable; id 25 expects a MutableState holding a List of
     * MediaItem2.
     */
    public final Object content;
    /**
     * Saved flags that most branches replay with bit 0 set; id 25 and the default pass the value
     * on as a plain int.
     */
    public final int changedFlags;
    /**
     * Second argument of the chosen composable; id 25 expects the MutableState that goes into its
     * remembered SetStateAction.
     */
    public final Object extra;

    /**
     * Takes changedFlags first, ahead of classId, so the argument order differs from the field
     * order; nothing is checked here.
     */
    public ComposeLambda2(int changedFlags, int classId, Object content, Object extra) {
        this.classId = classId;
        this.content = content;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Shortcut that fixes id 25; content must hold the media list, and extra is the state the
     * viewer callback is built from.
     */
    public ComposeLambda2(int changedFlags, MutableState content, MutableState extra) {
        this.classId = 25;
        this.changedFlags = changedFlags;
        this.content = content;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Both casts are unchecked; a second argument that is not an Integer throws
        // ClassCastException before any branch runs.
        Composer composer = (Composer) first;
        Integer changed = (Integer) second;
        switch (this.classId) {
            // Ids 0 to 24 and 26 to 28 share one shape: the incoming changed value is touched only
            // to force a null check, which throws NullPointerException on null, and then one
            // composable is called with content and extra cast to its parameter types.
            case 0:
                changed.intValue();
                // The | 1 sets bit 0, which Compose reads as forcing this call to run instead of
                // skipping, and the result passes through updateChangedFlags before the call.
                MapHelpers.MarkerClusteringListeners((Collection) this.content, (ClusterController) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                changed.getClass();
                ScienceComponentsKt.UniScienceRADecView((UniScienceStore) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                changed.getClass();
                UniCatalogScreenKt.UniCatalogScreen((SharedUtils) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                changed.getClass();
                EvUtils.UniFirmwareInstallGate((Function0) this.content, (ComposableLambda) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                changed.intValue();
                UniFirmwareUpdateScreenKt.IdleContent((String) this.content, (List) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                changed.getClass();
                UniFirmwareUpdateScreenKt.BadgeWithLoaderRing((AlertSeverity) this.content, (ComposableLambda) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                changed.getClass();
                RangeUtils.HomeSheet((HomeSheetKind) this.content, (ContextualArticleStore) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                ArticleAudioTrack track = (ArticleAudioTrack) this.content;
                changed.getClass();
                // extra must be exactly Modifier.Companion, so this path can pass only the empty
                // default modifier; ids 10 and 27 have the same limit for extra, and id 22 has it
                // for content.
                UniArticleAudioPlayerKt.UniArticleAudioPlayer(track, (Modifier.Companion) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                changed.intValue();
                OfflineArticleButtonKt.UniArticleTrailingButtons((UniWhatsNewArticle) this.content, (TourType) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 9:
                changed.intValue();
                UniTourPlayer.bannerContent((UniTourPlayerBanner) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 10:
                changed.getClass();
                UniTourPlayer.uniTourAutoAdvanceBar((AutoAdvanceCountdown) this.content, (Modifier.Companion) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 11:
                changed.intValue();
                WhatsNewVideoComponents.ThumbnailPlaceholder((WhatsNewMedia) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 12:
                changed.intValue();
                ImageFormatCellKt.imageFormatCell((ImageFormat) this.content, (Function1) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 13:
                changed.getClass();
                StyledText.show((String) this.content, (TextStyle) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 14:
                changed.getClass();
                SettingsScreens.SettingsLicences((TextListState) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 15:
                changed.getClass();
                SettingsLocationKt.SettingsLocation((ActivityLifecycleListener) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 16:
                changed.getClass();
                SettingsMyAccountConfirmEmailKt.Body((UniWindowSize) this.content, (String) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 17:
                changed.getClass();
                DeleteAllObservationsScreen.DeleteAllObservations((StatusViewModel) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 18:
                changed.getClass();
                SettingsNotificationsKt.SettingsNotifications((NotificationSettingsViewModel) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 19:
                changed.getClass();
                SettingsObservationKt.SettingsObservation((SettingsViewModel) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 20:
                changed.intValue();
                IxraNixListKt.OTAVersionWidget((IxraNixVersionOTA) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 21:
                changed.getClass();
                // Unlike id 22, content here is typed Modifier, so any modifier chain can be
                // passed.
                SolarFilterNavigation.SolarFilterImage((Modifier) this.content, (FilterStep) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 22:
                changed.getClass();
                ParallaxScrollKt.parallaxScroll((Modifier.Companion) this.content, (ComposableLambda) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 23:
                changed.getClass();
                // content must be an ArrayList; any other List implementation fails the cast.
                ObserveDeviceSelectionKt.LinkedBinocularsRow((ArrayList) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 24:
                changed.intValue();
                WikipediaCardKt.WikipediaGalleryImage((MediaItem2) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 25:
                // Unlike the other numbered ids, this branch reads the incoming flags instead of
                // only null-checking them.
                int changedInt = changed;
                // Low two bits equal to 2 with bit 0 clear let the composer skip: changed = 2
                // passes false and 0, while changed = 0 or 3 passes true as the first argument.
                if (composer.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
                    // Tracing is paired; traceEventEnd below runs under the same check, so each
                    // start is matched by an end.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(847826985, changedInt, -1, "com.fentavel.valrevik.v5.uniModules.galbeTec.ui.components.GalbeTecWikipediaCard.<anonymous>.<anonymous> (GalbeTecWikipediaCard.kt:190)");
                    }
                    // Here changedFlags carries the index of the image to open in the viewer.
                    Iterable<MediaItem2> mediaItems = (List) ((MutableState) this.content).getValue();
                    // Capacity is the size when mediaItems is a Collection, else 10; the loop
                    // keeps item order, so the index still points at the same image.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(mediaItems, 10));
                    for (MediaItem2 item : mediaItems) {
                        list.add(new WikipediaImageData(item.url, item.caption, item.creator));
                    }
                    // Stores the callback in the composition, so one SetStateAction is created on
                    // first composition and the same instance is reused on later recompositions.
                    Object remembered = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        remembered = new SetStateAction(25, (MutableState) this.extra);
                        composer.updateRememberedValue(remembered);
                    }
                    // A fresh image list is built each time this branch executes, while the
                    // callback is always the remembered one.
                    WikipediaImageViewerKt.WikipediaImageViewer(list, this.changedFlags, (Function0) remembered, composer, 384);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the group's earlier output, so the list is neither rebuilt
                    // nor passed to the viewer again.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 26:
                changed.intValue();
                WikipediaCardKt.WikipediaLoadedView((WikipediaSummary) this.content, (Function1) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 27:
                changed.getClass();
                CheckMarkSelectionKt.CheckMarkSelectionState((BadgeState) this.content, (Modifier.Companion) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            case 28:
                changed.intValue();
                LocationRequiredSheetKt.LocationRequiredSheet((HeaderData) this.content, (Function0) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            default:
                // Only this default branch forwards the caller's changed value alongside the saved
                // changedFlags, and it returns Transition's result as is instead of Unit.
                int changedValue = changed;
                return Transition.b((Transition) this.content, this.extra, this.changedFlags, composer, changedValue);
        }
    }
}
