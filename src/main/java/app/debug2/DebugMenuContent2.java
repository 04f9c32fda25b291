/*
 * Renders the body of a debug menu section: navigation cells and action buttons separated by row
 * dividers, with labels, icons and colours taken from fixed values and from the flags and
 * callbacks captured in the constructor. Five cells pass their callbacks straight through. Seven
 * buttons wrap their callback in a CommandSendAction that also gets the coroutine scope and the
 * shared expanded, confirm and result states. Two buttons get a StateSetter bound to the demo or
 * reset-all state, and one passes its callback unchanged. Wrappers are cached in the composition's
 * slots: the CommandSendAction ones are rebuilt when their callback or scope changes, and the
 * StateSetter ones are built once.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCopyKt;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material.icons.filled.DescriptionKt;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material.icons.filled.NotificationsKt;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import app.poimap.StateSetter;
import app.theme.AppColors;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * invoke takes the Composer as its first argument and the packed changed-flags int as its second,
 * the shape Compose uses for composable content lambdas.
 */
public final class DebugMenuContent2 implements Function2 {
    public final Function0 onDropdownClick;
    public final Function0 onDevicesClick;
    public final Function0 onCoordParserClick;
    public final Function0 onNotificationPreviewClick;
    public final Function0 onBrowseArticlesClick;
    public final Function0 onCopyFcmToken;
    public final CoroutineScope coroutineScope;
    /**
     * Captured once at construction. Together with unicoreLogsEnabled it fixes the Share and Clear
     * rows' subtitle, colour and enabled flag for this instance, so a toggle reaches the menu only
     * through a new instance.
     */
    public final boolean fileLoggingEnabled;
    public final boolean unicoreLogsEnabled;
    public final Function0 onShareLogs;
    public final Function0 onClearLogs;
    public final Function0 onResetPreferences;
    public final Function0 onResetContextual;
    public final Function0 onResetWhatsNew;
    public final Function0 onClearImageCache;
    public final Function0 onEnvisionOnboarding;
    /**
     * All seven CommandSendAction wrappers built in invoke receive these same three holders, so
     * every command row is handed the identical expanded, confirm and result state objects.
     */
    public final MutableState expandedState;
    public final MutableState confirmState;
    public final MutableState resultState;
    /**
     * demoState and resetAllState each go to exactly one StateSetter, for the Show Demo Article
     * and Reset All SharedPreferences rows.
     */
    public final MutableState demoState;
    public final MutableState resetAllState;

    /**
     * Stores all 21 arguments as given, with no checks. The long runs of Function0 parameters
     * share one type, so swapping two at a call site still compiles but attaches a handler to the
     * wrong row.
     */
    public DebugMenuContent2(
        final Function0 onDropdownClick,
        final Function0 onDevicesClick,
        final Function0 onCoordParserClick,
        final Function0 onNotificationPreviewClick,
        final Function0 onBrowseArticlesClick,
        final Function0 onCopyFcmToken,
        final CoroutineScope coroutineScope,
        final boolean fileLoggingEnabled,
        final boolean unicoreLogsEnabled,
        final Function0 onShareLogs,
        final Function0 onClearLogs,
        final Function0 onResetPreferences,
        final Function0 onResetContextual,
        final Function0 onResetWhatsNew,
        final Function0 onClearImageCache,
        final Function0 onEnvisionOnboarding,
        final MutableState expandedState,
        final MutableState confirmState,
        final MutableState resultState,
        final MutableState demoState,
        final MutableState resetAllState
    ) {
        this.onDropdownClick = onDropdownClick;
        this.onDevicesClick = onDevicesClick;
        this.onCoordParserClick = onCoordParserClick;
        this.onNotificationPreviewClick = onNotificationPreviewClick;
        this.onBrowseArticlesClick = onBrowseArticlesClick;
        this.onCopyFcmToken = onCopyFcmToken;
        this.coroutineScope = coroutineScope;
        this.fileLoggingEnabled = fileLoggingEnabled;
        this.unicoreLogsEnabled = unicoreLogsEnabled;
        this.onShareLogs = onShareLogs;
        this.onClearLogs = onClearLogs;
        this.onResetPreferences = onResetPreferences;
        this.onResetContextual = onResetContextual;
        this.onResetWhatsNew = onResetWhatsNew;
        this.onClearImageCache = onClearImageCache;
        this.onEnvisionOnboarding = onEnvisionOnboarding;
        this.expandedState = expandedState;
        this.confirmState = confirmState;
        this.resultState = resultState;
        this.demoState = demoState;
        this.resetAllState = resetAllState;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        final int n = (Integer) o2;
        // The low two bits of n equal 2 when the caller reports no changed parameters.
        // shouldExecute then receives false and the composer may skip the whole body through
        // skipToGroupEnd. For example, n = 2 gives 2 & 3 = 2 and a possible skip, while n = 3
        // gives true and the body runs. Bit 0 is handed over separately as the second argument.
        if (composer.shouldExecute((n & 0x3) != 0x2, n & 0x1)) {
            // Trace events are recorded only while tracing is active. The key and label name this
            // group in the trace, and the traceEventEnd at the bottom must pair with this start
            // under the same condition.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-364463042, n, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1369)");
            }
            final Icons icons = Icons.INSTANCE;
            // Navigation cells take their callbacks directly, with no remembered wrapper and no
            // slot of their own, so each recomposition passes whatever callback this instance
            // holds.
            DebugMenuComponents.DebugNavigationCell(InfoKt.getInfo(icons.getDefault()), "Dropdown Menu", "Not implemented yet", this.onDropdownClick, composer, 432);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            DebugMenuComponents.DebugNavigationCell(SettingsKt.getSettings(icons.getDefault()), "Devices", "Mock devices and connection testing", this.onDevicesClick, composer, 432);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            DebugMenuComponents.DebugNavigationCell(InfoKt.getInfo(icons.getDefault()), "Coord Parser Test", "Auto-cycle 18 Dec inputs, verify Unicode normalization", this.onCoordParserClick, composer, 432);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            DebugMenuComponents.DebugNavigationCell(NotificationsKt.getNotifications(icons.getDefault()), "Notification Preview", "Preview the 5 chip styles on night + day backgrounds", this.onNotificationPreviewClick, composer, 432);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            DebugMenuComponents.DebugNavigationCell(InfoKt.getInfo(icons.getDefault()), "Browse Published Articles", "List & open What's New / Contextual / Hub articles (debug, no seen)", this.onBrowseArticlesClick, composer, 432);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector contentCopy = ContentCopyKt.getContentCopy(icons.getDefault());
            final Function0 onCopyFcmToken = this.onCopyFcmToken;
            // changed compares the callback by equals and changedInstance compares the scope by
            // identity. Either difference rebuilds the cached wrapper.
            final boolean changed = composer.changed(onCopyFcmToken);
            final CoroutineScope coroutineScope = this.coroutineScope;
            final boolean b1 = changed | composer.changedInstance(coroutineScope);
            // Each rememberedValue call reads the next slot of this group in order, and the
            // changed checks also consume slots. All nine remembered wrappers and their checks
            // must therefore run in the same sequence on every composition. Making one of them
            // conditional would hand later buttons the wrong cached object.
            Object rememberedValue = composer.rememberedValue();
            final MutableState expandedState = this.expandedState;
            final MutableState confirmState = this.confirmState;
            final MutableState resultState = this.resultState;
            // A wrapper is built on first composition, when the slot is empty, or when a key
            // changed. The three MutableStates are not keys, so a cached wrapper keeps the state
            // objects it was created with.
            if (b1 || rememberedValue == Composer.Companion.getEmpty()) {
                // The trailing integer is different for each button, running from 4 to 10 down the
                // list, and is passed to CommandSendAction as is.
                rememberedValue = new CommandSendAction(onCopyFcmToken, coroutineScope, expandedState, confirmState, resultState, 4);
                composer.updateRememberedValue(rememberedValue);
            }
            DebugMenuComponents.DebugButton(contentCopy, "Copy FCM Token", "Copy Firebase push notification token", 0L, false, (Function0) rememberedValue, composer, 432, 24);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector share = ShareKt.getShare(icons.getDefault());
            final boolean fileLoggingEnabled = this.fileLoggingEnabled;
            final boolean unicoreLogsEnabled = this.unicoreLogsEnabled;
            String s;
            // Subtitle from the logging flags: with both off it shows the enable hint. With either
            // on it shows the export text, with the Unicore part added when unicoreLogsEnabled is
            // set. For example, file on and Unicore off gives "Export app logs", and file off and
            // Unicore on gives "Export app logs + Unicore logs".
            if (!fileLoggingEnabled && !unicoreLogsEnabled) {
                s = "Enable File Logging or Unicore Logs first";
            }
            else {
                s = "Export app logs";
                if (unicoreLogsEnabled) {
                    s = "Export app logs + Unicore logs";
                }
            }
            long n2;
            // Colour uses the same test: disabledColor only when both flags are off, white
            // otherwise.
            if (!fileLoggingEnabled && !unicoreLogsEnabled) {
                n2 = AppColors.disabledColor;
            }
            else {
                n2 = Color.Companion.getWhite_0d7_KjU();
            }
            // b ends up as fileLoggingEnabled || unicoreLogsEnabled, written out as branches. It
            // is true unless both are false.
            boolean b = false;
            if (!fileLoggingEnabled) {
                if (!unicoreLogsEnabled) {
                    b = false;
                }
                else {
                    b = true;
                }
            }
            else {
                b = true;
            }
            final Function0 onShareLogs = this.onShareLogs;
            // The share wrapper is keyed on the scope and onShareLogs only. The logging flags are
            // not keys and affect only the text, colour and enabled flag passed to the button.
            final boolean b2 = composer.changedInstance(coroutineScope) | composer.changed(onShareLogs);
            final Object nextSlot = composer.rememberedValue();
            Object o4;
            if (b2 || nextSlot == Composer.Companion.getEmpty()) {
                o4 = new CommandSendAction(onShareLogs, coroutineScope, expandedState, confirmState, resultState, 5);
                composer.updateRememberedValue(o4);
            }
            else {
                o4 = nextSlot;
            }
            DebugMenuComponents.DebugButton(share, "Share App Logs", s, n2, b, (Function0) o4, composer, 48, 0);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector delete = DeleteKt.getDelete(icons.getDefault());
            String s2;
            // Clearing depends on file logging alone, and Unicore logs do not enable this row. For
            // example, file off and Unicore on gives a disabled Clear row beneath an enabled Share
            // row.
            if (fileLoggingEnabled) {
                s2 = "Delete recorded log file";
            }
            else {
                s2 = "Enable File Logging first";
            }
            long n3;
            if (fileLoggingEnabled) {
                // The same fixed colour value is also used for the Reset Preferences and Reset
                // Contextual rows.
                n3 = ColorKt.Color(4294939904L);
            }
            else {
                n3 = AppColors.disabledColor;
            }
            final Function0 onClearLogs = this.onClearLogs;
            final boolean b3 = composer.changed(onClearLogs) | composer.changedInstance(coroutineScope);
            final Object nextSlot2 = composer.rememberedValue();
            Object o5;
            if (b3 || nextSlot2 == Composer.Companion.getEmpty()) {
                o5 = new CommandSendAction(onClearLogs, coroutineScope, expandedState, confirmState, resultState, 6);
                composer.updateRememberedValue(o5);
            }
            else {
                o5 = nextSlot2;
            }
            // fileLoggingEnabled goes straight in as the enabled flag, consistent with the
            // subtitle and colour chosen just above.
            DebugMenuComponents.DebugButton(delete, "Clear App Logs", s2, n3, fileLoggingEnabled, (Function0) o5, composer, 48, 0);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector refresh = RefreshKt.getRefresh(icons.getDefault());
            final long color = ColorKt.Color(4294939904L);
            final Function0 onResetPreferences = this.onResetPreferences;
            final boolean b4 = composer.changed(onResetPreferences) | composer.changedInstance(coroutineScope);
            final Object nextSlot3 = composer.rememberedValue();
            Object o6;
            if (b4 || nextSlot3 == Composer.Companion.getEmpty()) {
                o6 = new CommandSendAction(onResetPreferences, coroutineScope, expandedState, confirmState, resultState, 7);
                composer.updateRememberedValue(o6);
            }
            else {
                o6 = nextSlot3;
            }
            DebugMenuComponents.DebugButton(refresh, "Reset Preferences", "Reset user preferences (filters, sky window...)", color, false, (Function0) o6, composer, 3504, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector description = DescriptionKt.getDescription(icons.getDefault());
            final long color2 = ColorKt.Color(4294939904L);
            final Function0 onResetContextual = this.onResetContextual;
            final boolean b5 = composer.changed(onResetContextual) | composer.changedInstance(coroutineScope);
            final Object nextSlot4 = composer.rememberedValue();
            Object o7;
            if (b5 || nextSlot4 == Composer.Companion.getEmpty()) {
                o7 = new CommandSendAction(onResetContextual, coroutineScope, expandedState, confirmState, resultState, 8);
                composer.updateRememberedValue(o7);
            }
            else {
                o7 = nextSlot4;
            }
            DebugMenuComponents.DebugButton(description, "Reset Contextual Articles", "Clear seen states and titles", color2, false, (Function0) o7, composer, 3504, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector info = InfoKt.getInfo(icons.getDefault());
            final long color3 = ColorKt.Color(4289353215L);
            final Function0 onResetWhatsNew = this.onResetWhatsNew;
            final boolean b6 = composer.changed(onResetWhatsNew) | composer.changedInstance(coroutineScope);
            final Object nextSlot5 = composer.rememberedValue();
            Object o8;
            if (b6 || nextSlot5 == Composer.Companion.getEmpty()) {
                o8 = new CommandSendAction(onResetWhatsNew, coroutineScope, expandedState, confirmState, resultState, 9);
                composer.updateRememberedValue(o8);
            }
            else {
                o8 = nextSlot5;
            }
            DebugMenuComponents.DebugButton(info, "Reset What's New", "Clear seen versions and titles", color3, false, (Function0) o8, composer, 3504, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector delete2 = DeleteKt.getDelete(icons.getDefault());
            // The cache row takes its colour from AppColors rather than from a literal.
            final long clearCacheColor = AppColors.clearCacheColor;
            final Function0 onClearImageCache = this.onClearImageCache;
            final boolean b7 = composer.changed(onClearImageCache) | composer.changedInstance(coroutineScope);
            final Object nextSlot6 = composer.rememberedValue();
            Object o9;
            if (b7 || nextSlot6 == Composer.Companion.getEmpty()) {
                o9 = new CommandSendAction(onClearImageCache, coroutineScope, expandedState, confirmState, resultState, 10);
                composer.updateRememberedValue(o9);
            }
            else {
                o9 = nextSlot6;
            }
            DebugMenuComponents.DebugButton(delete2, "Clear Image Cache", "Clear in-memory and disk image cache", clearCacheColor, false, (Function0) o9, composer, 432, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector info2 = InfoKt.getInfo(icons.getDefault());
            final long cyan = Color.Companion.getCyan_0d7_KjU();
            // This slot has no keys: the StateSetter is created once, when the slot is empty, and
            // then reused for the life of this group, even if a later instance carries a different
            // demoState object.
            final Object nextSlot7 = composer.rememberedValue();
            Object o10;
            if (nextSlot7 == Composer.Companion.getEmpty()) {
                o10 = new StateSetter(22, this.demoState);
                composer.updateRememberedValue(o10);
            }
            else {
                o10 = nextSlot7;
            }
            DebugMenuComponents.DebugButton(info2, "Show Demo Article", "Trigger demo_markdown contextual article", cyan, false, (Function0) o10, composer, 200112, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            // The onboarding callback goes to the button unchanged and takes no slot. Adding a
            // remember here would shift the slot that the reset-all setter reads next.
            DebugMenuComponents.DebugButton(VisibilityKt.getVisibility(icons.getDefault()), "Envision Onboarding (preview)", "Animated tour of the binoculars buttons", Color.Companion.getCyan_0d7_KjU(), false, this.onEnvisionOnboarding, composer, 3504, 16);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector delete3 = DeleteKt.getDelete(icons.getDefault());
            final long color4 = ColorKt.Color(4294919482L);
            final Object nextSlot8 = composer.rememberedValue();
            Object o11;
            if (nextSlot8 == Composer.Companion.getEmpty()) {
                // Built once, like the demo setter, and bound to resetAllState. It is the last
                // remembered slot in this group.
                o11 = new StateSetter(23, this.resetAllState);
                composer.updateRememberedValue(o11);
            }
            else {
                o11 = nextSlot8;
            }
            DebugMenuComponents.DebugButton(delete3, "Reset All SharedPreferences", "Clear ALL app data (requires restart)", color4, false, (Function0) o11, composer, 200112, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            // Skipping leaves every remembered slot and child of this group untouched, so the
            // section keeps its previous output.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
