/*
 * Draws the firmware option rows: four toggles (Force Update v4 Legacy, Force Embedded, Behave
 * like Production, Persist Firmware), then a FirestoreFirmwareCell, and a LastDecisionCell only
 * when optionalSection is non-null. The boolean passed after each of the first three toggles'
 * callback is computed from the other flags, so those three lock one another out. Only Force
 * Update gets a remembered handler, a SheetLambda built from legacyUpdate and its two callbacks;
 * the other toggles receive the held Function1 directly.
 */
package app.debug2;

import app.firmware.state.ArtifactSource;
import app.firmware.state.FirmwareReleaseConfig;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.compose2.SheetLambda;
import kotlin.Unit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.BuildKt;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import kotlin.jvm.functions.Function0;

// Composable body of the firmware options group in the debug menu.
public final class DebugOverridesSection implements Function2 {

    public final boolean behaveLikeProduction;
    public final boolean extraFlag;
    public final boolean forceEmbedded;
    /**
     * Shown as the Force Update toggle's checked state and also blocks Behave like Production; it
     * is separate from legacyUpdate, which only feeds the handler.
     */
    public final boolean forceUpdateChecked;
    public final String forceUpdateHint;
    public final FirmwareReleaseConfig extraSection;
    public final ArtifactSource optionalSection;
    public final Function1 onBehaveProductionChange;
    public final Function1 onExtraChange;
    public final Function1 onForceEmbeddedChange;
    public final Function1 onLegacyUpdateChange;
    public final Function1 onPersistChange;
    public final Function0 onLegacyUpdate;
    /**
     * Read only when persistFirmware is true, to put its size in the subtitle; it must then be
     * non-null.
     */
    public final List firmwareLibrary;
    public final boolean legacyUpdate;
    public final boolean persistFirmware;
    public final boolean showExtra;

    public DebugOverridesSection(
       String forceUpdateHint,
       boolean forceUpdateChecked,
       boolean legacyUpdate,
       Function0 onLegacyUpdate,
       Function1 onLegacyUpdateChange,
       boolean behaveLikeProduction,
       boolean forceEmbedded,
       Function1 onForceEmbeddedChange,
       Function1 onBehaveProductionChange,
       boolean persistFirmware,
       List firmwareLibrary,
       Function1 onPersistChange,
       FirmwareReleaseConfig extraSection,
       boolean showExtra,
       boolean extraFlag,
       Function1 onExtraChange,
       ArtifactSource optionalSection
    ) {
        super();
        this.forceUpdateHint = forceUpdateHint;
        this.forceUpdateChecked = forceUpdateChecked;
        this.legacyUpdate = legacyUpdate;
        this.onLegacyUpdate = onLegacyUpdate;
        this.onLegacyUpdateChange = onLegacyUpdateChange;
        this.behaveLikeProduction = behaveLikeProduction;
        this.forceEmbedded = forceEmbedded;
        this.onForceEmbeddedChange = onForceEmbeddedChange;
        this.onBehaveProductionChange = onBehaveProductionChange;
        this.persistFirmware = persistFirmware;
        this.firmwareLibrary = firmwareLibrary;
        this.onPersistChange = onPersistChange;
        this.extraSection = extraSection;
        this.showExtra = showExtra;
        this.extraFlag = extraFlag;
        this.onExtraChange = onExtraChange;
        this.optionalSection = optionalSection;
    }

    /**
     * p0 is the Composer and p1 the caller's changed-flags bitmask. The result is always
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int flags = (Integer) p1;
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -1068279801,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:479)"
                );
            }

            ImageVector refresh = RefreshKt.getRefresh(Icons.INSTANCE.getDefault());
            // The three changed calls are stored first and joined with non-short-circuit |, so
            // each checks its own slot on every composition and the slot order stays fixed.
            boolean changed = composer.changed(this.legacyUpdate);
            boolean changed2 = composer.changed(this.onLegacyUpdate);
            boolean changed3 = composer.changed(this.onLegacyUpdateChange);
            Object rememberedValue = composer.rememberedValue();
            if (changed | changed2 | changed3 || rememberedValue == Composer.Companion.getEmpty()) {
                // The handler is rebuilt when legacyUpdate or either callback changed, or on first
                // composition when the slot is empty; otherwise the cached SheetLambda is reused.
                rememberedValue = new SheetLambda(4, this.onLegacyUpdate, this.legacyUpdate, this.onLegacyUpdateChange);
                composer.updateRememberedValue(rememberedValue);
            }

            Function1 onCheckedChange = (Function1) rememberedValue;

            // The boolean after onCheckedChange is true only when neither behaveLikeProduction nor
            // forceEmbedded is set. Example: behaveLikeProduction true and the others false gives
            // false here and for Force Embedded, while Behave like Production gets true.
            DebugMenuComponents.DebugToggle(
                refresh,
                "Force Update (v4 Legacy)",
                this.forceUpdateHint,
                this.forceUpdateChecked,
                onCheckedChange,
                !this.behaveLikeProduction && !this.forceEmbedded,
                composer,
                48,
                0
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Build title=Force Embedded
            DebugMenuComponents.DebugToggle(
                BuildKt.getBuild(Icons.INSTANCE.getDefault()),
                "Force Embedded",
                "Force install app-bundled firmware",
                this.forceEmbedded,
                this.onForceEmbeddedChange,
                !this.behaveLikeProduction,
                composer,
                432,
                0
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Settings title=Behave like Production
            DebugMenuComponents.DebugToggle(
                SettingsKt.getSettings(Icons.INSTANCE.getDefault()),
                "Behave like Production",
                "Firmware checks behave like production",
                this.behaveLikeProduction,
                this.onBehaveProductionChange,
                !this.forceEmbedded && !this.forceUpdateChecked,
                composer,
                432,
                0
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Download title=Persist Firmware
            DebugMenuComponents.DebugToggle(
                DownloadKt.getDownload(Icons.INSTANCE.getDefault()),
                "Persist Firmware",
                !this.persistFirmware
                    ? "Firmware library cleared on app launch (default)"
                    : androidx.collection.a_2.o(this.firmwareLibrary.size(), "Downloaded firmware library kept between sessions (", " stored)"),
                this.persistFirmware,
                this.onPersistChange,
                false,
                composer,
                48,
                32
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Always drawn, whatever optionalSection holds; it gets extraSection, showExtra,
            // extraFlag and onExtraChange unchanged.
            DebugMenuComponents.FirestoreFirmwareCell(
                this.extraSection,
                this.showExtra,
                this.extraFlag,
                this.onExtraChange,
                composer,
                8
            );

            ArtifactSource optionalSection = this.optionalSection;
            // Both branches open a replace group with its own key, so when optionalSection
            // switches between null and non-null the composer replaces the group's content instead
            // of matching it against the old rows; the divider sits inside so it appears only with
            // the cell.
            if (optionalSection != null) {
                composer.startReplaceGroup(587023632);
                DebugMenuComponents.DebugRowDivider(composer, 0);
                DebugMenuComponents.LastDecisionCell(optionalSection, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(587157211);
                composer.endReplaceGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps the previous rows and the cached SheetLambda.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
