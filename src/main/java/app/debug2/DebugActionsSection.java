/*
 * Draws the telescope actions as one composable lambda: three toggles (Bypass Orientation, Force
 * Planet EV, Legacy GPS) and six buttons, with a divider row between neighbours. Toggles take the
 * held booleans and Function1 callbacks unchanged, so their subtitles change only when a new
 * instance is built with new values. Each button's click handler is a LogRequestAction or
 * CommandSendAction kept in the composition's remembered slots and rebuilt only when its callback
 * or actionScope changes. logsState, archiveState and busyState go to all six handlers.
 */
package app.debug2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.DescriptionKt;
import androidx.compose.material.icons.filled.LocationOnKt;
import androidx.compose.material.icons.filled.PowerSettingsNewKt;
import androidx.compose.material.icons.filled.PublicKt;
import androidx.compose.material.icons.filled.RestartAltKt;
import androidx.compose.material.icons.filled.ScreenRotationKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

// Composable body of the telescope actions group in the debug menu.
public final class DebugActionsSection implements Function2 {

    /**
     * Given to every button handler; changedInstance compares it by identity, so passing a
     * different scope object rebuilds all six handlers on the next composition.
     */
    public final CoroutineScope actionScope;
    public final MutableState archiveState;
    public final MutableState busyState;
    public final MutableState logsState;
    /**
     * Read on every composition and unboxed as Boolean, so it must hold a non-null value. Only the
     * two log handlers receive it; while true, both log buttons show "Request in progress..." and
     * get false after their 0L colour.
     */
    public final MutableState requestInProgress;
    public final Function1 onBypassOrientationChange;
    public final Function1 onLegacyGpsChange;
    public final Function1 onPlanetEvChange;
    public final Function0 onClearMemory;
    public final Function0 onGetAllLogs;
    public final Function0 onGetLogs;
    public final Function0 onParkAndStop;
    public final Function0 onReboot;
    public final Function0 onRebootRescue;
    /**
     * Shown as the toggle's checked state and used to pick its subtitle; the field is final, so a
     * flip reported through onBypassOrientationChange only shows after the host composes a new
     * section.
     */
    public final boolean bypassOrientation;
    public final boolean legacyGps;
    public final boolean planetEvForced;

    /**
     * Parameters arrive in a different order from the fields; callers pass them by position, so
     * check each call site when reordering.
     */
    public DebugActionsSection(
       boolean bypassOrientation,
       Function1 onBypassOrientationChange,
       boolean planetEvForced,
       Function1 onPlanetEvChange,
       Function0 onGetLogs,
       CoroutineScope actionScope,
       Function0 onGetAllLogs,
       Function0 onParkAndStop,
       Function0 onClearMemory,
       Function0 onReboot,
       Function0 onRebootRescue,
       boolean legacyGps,
       Function1 onLegacyGpsChange,
       MutableState requestInProgress,
       MutableState logsState,
       MutableState archiveState,
       MutableState busyState
    ) {
        super();
        this.bypassOrientation = bypassOrientation;
        this.onBypassOrientationChange = onBypassOrientationChange;
        this.planetEvForced = planetEvForced;
        this.onPlanetEvChange = onPlanetEvChange;
        this.onGetLogs = onGetLogs;
        this.actionScope = actionScope;
        this.onGetAllLogs = onGetAllLogs;
        this.onParkAndStop = onParkAndStop;
        this.onClearMemory = onClearMemory;
        this.onReboot = onReboot;
        this.onRebootRescue = onRebootRescue;
        this.legacyGps = legacyGps;
        this.onLegacyGpsChange = onLegacyGpsChange;
        this.requestInProgress = requestInProgress;
        this.logsState = logsState;
        this.archiveState = archiveState;
        this.busyState = busyState;
    }

    /**
     * p0 is the Composer and p1 the caller's changed-flags bitmask. The result is always
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int flags = (Integer) p1;
        // The first argument is false only when the low two bits of flags are exactly 2, as with
        // flags 2 or 6; with 3 or 0 it is true. The lowest bit is passed on by itself. When
        // shouldExecute returns false, the else branch skips this whole group and keeps what was
        // drawn before.
        if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing runs only while a trace is active, and this start must be matched by the
                // traceEventEnd at the bottom, so an early return in between would leave the event
                // open.
                ComposerKt.traceEventStart(
                    1633399526,
                    flags,
                    -1,
                    "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:542)"
                );
            }

            ImageVector screenRotation = ScreenRotationKt.getScreenRotation(Icons.INSTANCE.getDefault());

            // Passes onBypassOrientationChange straight through; this class never writes
            // bypassOrientation itself.
            DebugMenuComponents.DebugToggle(
                screenRotation,
                "Bypass Orientation",
                this.bypassOrientation ? "Alignment/orientation checks disabled" : "Normal alignment checks active",
                this.bypassOrientation,
                this.onBypassOrientationChange,
                false,
                composer,
                48,
                32
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Public title=Force Planet EV
            DebugMenuComponents.DebugToggle(
                PublicKt.getPublic(Icons.INSTANCE.getDefault()),
                "Force Planet EV",
                this.planetEvForced ? "Planet EV mode forced" : "Normal pipeline mode",
                this.planetEvForced,
                this.onPlanetEvChange,
                false,
                composer,
                48,
                32
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Description title=Get Log Files
            boolean getLogsChanged = composer.changed(this.onGetLogs) | composer.changedInstance(this.actionScope);
            // rememberedValue reads the next slot in order, so the six remember blocks below must
            // keep their order and must all run on each pass through this branch.
            Object getLogsAction = composer.rememberedValue();
            if (getLogsChanged || getLogsAction == Composer.Companion.getEmpty()) {
                // Only the callback and the final argument (0 here, 1 for the archive) differ
                // between the two log handlers; both share requestInProgress with the button's
                // subtitle.
                getLogsAction = new LogRequestAction(
                    this.onGetLogs,
                    this.actionScope,
                    this.requestInProgress,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    0
                );
                composer.updateRememberedValue(getLogsAction);
            }
            // requestInProgress is read twice here, once for the subtitle and once for the fifth
            // argument, which is its negation, so while a request runs the button gets false there
            // and the in-progress subtitle.
            DebugMenuComponents.DebugButton(
                DescriptionKt.getDescription(Icons.INSTANCE.getDefault()),
                "Get Log Files",
                (Boolean) this.requestInProgress.getValue() ? "Request in progress..." : "Download recent telescope logs",
                0L,
                !(Boolean) this.requestInProgress.getValue(),
                (Function0) getLogsAction,
                composer,
                48,
                8
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Description title=Get All Logs Archive
            boolean getAllLogsChanged = composer.changed(this.onGetAllLogs) | composer.changedInstance(this.actionScope);
            Object getAllLogsAction = composer.rememberedValue();
            if (getAllLogsChanged || getAllLogsAction == Composer.Companion.getEmpty()) {
                getAllLogsAction = new LogRequestAction(
                    this.onGetAllLogs,
                    this.actionScope,
                    this.requestInProgress,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    1
                );
                composer.updateRememberedValue(getAllLogsAction);
            }
            // The subtitle test is written the other way round from the button above but gives the
            // same result: false selects the archive description, true selects "Request in
            // progress...".
            DebugMenuComponents.DebugButton(
                DescriptionKt.getDescription(Icons.INSTANCE.getDefault()),
                "Get All Logs Archive",
                !(Boolean) this.requestInProgress.getValue() ? "Download complete logs archive (larger file)" : "Request in progress...",
                0L,
                !(Boolean) this.requestInProgress.getValue(),
                (Function0) getAllLogsAction,
                composer,
                48,
                8
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=PowerSettingsNew title=Park & Stop
            boolean parkChanged = composer.changed(this.onParkAndStop) | composer.changedInstance(this.actionScope);
            Object parkAction = composer.rememberedValue();
            if (parkChanged || parkAction == Composer.Companion.getEmpty()) {
                // The final argument runs 0, 1, 2, 3 across Park & Stop, Clear Memory, Reboot and
                // rescue reboot, the only constructor difference besides the callback.
                parkAction = new CommandSendAction(
                    this.onParkAndStop,
                    this.actionScope,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    0
                );
                composer.updateRememberedValue(parkAction);
            }
            // The command buttons differ in colour and flag values: Park uses its own colour,
            // Clear Memory and rescue reboot share one, and Reboot passes 0L with 432 and 24.
            DebugMenuComponents.DebugButton(
                PowerSettingsNewKt.getPowerSettingsNew(Icons.INSTANCE.getDefault()),
                "Park & Stop",
                "Park telescope and power off",
                ColorKt.Color(4294939904L),
                false,
                (Function0) parkAction,
                composer,
                3504,
                16
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=Delete title=Clear Memory
            boolean clearChanged = composer.changed(this.onClearMemory) | composer.changedInstance(this.actionScope);
            Object clearAction = composer.rememberedValue();
            if (clearChanged || clearAction == Composer.Companion.getEmpty()) {
                clearAction = new CommandSendAction(
                    this.onClearMemory,
                    this.actionScope,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    1
                );
                composer.updateRememberedValue(clearAction);
            }
            DebugMenuComponents.DebugButton(
                DeleteKt.getDelete(Icons.INSTANCE.getDefault()),
                "Clear Memory",
                "Delete all observations from telescope storage",
                ColorKt.Color(4294919482L),
                false,
                (Function0) clearAction,
                composer,
                3504,
                16
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=RestartAlt title=Reboot
            boolean rebootChanged = composer.changed(this.onReboot) | composer.changedInstance(this.actionScope);
            Object rebootAction = composer.rememberedValue();
            if (rebootChanged || rebootAction == Composer.Companion.getEmpty()) {
                rebootAction = new CommandSendAction(
                    this.onReboot,
                    this.actionScope,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    2
                );
                composer.updateRememberedValue(rebootAction);
            }
            DebugMenuComponents.DebugButton(
                RestartAltKt.getRestartAlt(Icons.INSTANCE.getDefault()),
                "Reboot",
                "Reboot telescope (link will drop)",
                0L,
                false,
                (Function0) rebootAction,
                composer,
                432,
                24
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=RestartAlt title=Reboot with Rescue Mode
            boolean rescueChanged = composer.changed(this.onRebootRescue) | composer.changedInstance(this.actionScope);
            Object rescueAction = composer.rememberedValue();
            if (rescueChanged || rescueAction == Composer.Companion.getEmpty()) {
                rescueAction = new CommandSendAction(
                    this.onRebootRescue,
                    this.actionScope,
                    this.logsState,
                    this.archiveState,
                    this.busyState,
                    3
                );
                composer.updateRememberedValue(rescueAction);
            }
            DebugMenuComponents.DebugButton(
                RestartAltKt.getRestartAlt(Icons.INSTANCE.getDefault()),
                "Reboot with Rescue Mode",
                "Reboot telescope into recovery mode",
                ColorKt.Color(4294919482L),
                false,
                (Function0) rescueAction,
                composer,
                3504,
                16
            );

            DebugMenuComponents.DebugRowDivider(composer, 0);

            // Lambda icon=LocationOn title=Legacy GPS (killswitch)
            DebugMenuComponents.DebugToggle(
                LocationOnKt.getLocationOn(Icons.INSTANCE.getDefault()),
                "Legacy GPS (killswitch)",
                this.legacyGps
                    ? "Unicore uses its own LocationManager — restart to apply"
                    : "Default: app provides GPS (provider mode) — restart to apply",
                this.legacyGps,
                this.onLegacyGpsChange,
                false,
                composer,
                48,
                32
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the previous rows and their remembered handlers in the slot table
            // unchanged.
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
