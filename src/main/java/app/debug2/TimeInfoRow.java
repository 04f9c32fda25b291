/*
 * Renders a small time-info section: a cell showing the label and timestamp, then Copy Time and
 * Share Time buttons, separated by row dividers. The copy button gets a remembered CopyTimeAction
 * that also receives the coroutine scope and the three states. The share button gets a remembered
 * ShareTimeAction built only from the label, timestamp and context.
 */
package app.debug2;

import android.content.Context;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ContentCopyKt;
import androidx.compose.material.icons.filled.ShareKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class TimeInfoRow implements Function2 {
    public final String label;
    public final long timestamp;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState expandedState;
    public final MutableState copiedState;
    public final MutableState sharedState;

    public TimeInfoRow(
        final String label,
        final long timestamp,
        final Context context,
        final CoroutineScope scope,
        final MutableState mutableState,
        final MutableState mutableState2,
        final MutableState mutableState3
    ) {
        this.label = label;
        this.timestamp = timestamp;
        this.context = context;
        this.scope = scope;
        this.expandedState = mutableState;
        this.copiedState = mutableState2;
        this.sharedState = mutableState3;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        final int n = (Integer) o2;
        // Same skip test as the debug menu content: when the low two bits equal 2, the body may be
        // skipped to the group end.
        if (composer.shouldExecute((n & 0x3) != 0x2, n & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-849359653, n, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1598)");
            }
            final String label = this.label;
            final long timestamp = this.timestamp;
            DebugMenuComponents.DebugTimeInfoCell(0, timestamp, composer, label);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final Icons icons = Icons.INSTANCE;
            final ImageVector contentCopy = ContentCopyKt.getContentCopy(icons.getDefault());
            final Context context = this.context;
            final CoroutineScope scope = this.scope;
            // The copy action is rebuilt when label or timestamp differ by value, or context or
            // scope differ by identity. changed(false) still occupies a slot of its own. The three
            // MutableStates are not keys, so a cached action keeps the states it was built with.
            final boolean changed = composer.changed(false) | composer.changed(label) | composer.changed(timestamp) | composer.changedInstance(context) | composer.changedInstance(scope);
            Object rememberedValue = composer.rememberedValue();
            // On first composition the slot is empty, which also triggers the build.
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                final MutableState copiedState = this.copiedState;
                final MutableState sharedState = this.sharedState;
                final MutableState expandedState = this.expandedState;
                rememberedValue = new CopyTimeAction(label, timestamp, context, scope, expandedState, copiedState, sharedState);
                composer.updateRememberedValue(rememberedValue);
            }
            DebugMenuComponents.DebugButton(contentCopy, "Copy Time", "Copy time info to clipboard", 0L, false, (Function0) rememberedValue, composer, 432, 24);
            DebugMenuComponents.DebugRowDivider(composer, 0);
            final ImageVector share = ShareKt.getShare(icons.getDefault());
            // The share keys leave out the scope because ShareTimeAction receives no scope and no
            // states.
            final boolean changed2 = composer.changed(false) | composer.changed(label) | composer.changed(timestamp) | composer.changedInstance(context);
            // These checks and remembers consume slots in call order, so the copy block must stay
            // before the share block on every pass.
            final Object nextSlot = composer.rememberedValue();
            Object o4;
            if (changed2 || nextSlot == Composer.Companion.getEmpty()) {
                o4 = new ShareTimeAction(label, timestamp, context);
                composer.updateRememberedValue(o4);
            }
            else {
                o4 = nextSlot;
            }
            DebugMenuComponents.DebugButton(share, "Share Time", "Share time info via share sheet", 0L, false, (Function0) o4, composer, 432, 24);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        else {
            // Skipping keeps both cached actions and the section's previous output.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
