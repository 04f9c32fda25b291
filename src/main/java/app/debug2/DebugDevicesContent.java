/*
 * Captures every argument of one uniDebugDevicesView call so that Compose can repeat the call when
 * the scope recomposes. invoke passes the stored fields back, followed by the composer and two
 * change masks. The first mask is rebuilt from changedFlags with bit 0 set, and the second from
 * changedFlags2 without that bit. Both kind branches make the same call, so kind does not change
 * what is drawn.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.firmware.state.DownloadRequest;

import kotlin.jvm.functions.Function0;

public final class DebugDevicesContent implements Function2 {
    /**
     * Read only by the switch in invoke, where both branches are identical, so any value behaves
     * like 0.
     */
    public final int kind;
    public final UpdateState state;
    public final boolean showHeader;
    /**
     * devices, groups and options are raw Lists passed on as they are; their element types come
     * from uniDebugDevicesView and are not checked here.
     */
    public final List devices;
    public final List groups;
    public final String title;
    public final DownloadRequest selected;
    public final List options;
    public final float spacing;
    public final String subtitle;
    public final String description;
    public final Function0 onDismiss;
    public final Function2 content;
    public final Function1 onSelect;
    public final Function1 onChange;
    public final Function0 onReset;
    public final Function1 onToggle;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Modifier modifier;
    /**
     * The call takes two changed-flag arguments; only this first one gets bit 0 set in invoke.
     */
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * Argument order must match uniDebugDevicesView's parameters in invoke. Several neighbours
     * share a type (Function0, Function1, String, List), so a swap still compiles but wires
     * the wrong callback or text.
     */
    public DebugDevicesContent(UpdateState state, boolean showHeader, List devices, List groups, String title, DownloadRequest selected, List options, float spacing, String subtitle, String description, Function0 onDismiss, Function2 content, Function1 onSelect, Function1 onChange, Function0 onReset, Function1 onToggle, Function0 onConfirm, Function0 onCancel, Modifier modifier, int changedFlags, int changedFlags2, int kind) {
        this.kind = kind;
        this.state = state;
        this.showHeader = showHeader;
        this.devices = devices;
        this.groups = groups;
        this.title = title;
        this.selected = selected;
        this.options = options;
        this.spacing = spacing;
        this.subtitle = subtitle;
        this.description = description;
        this.onDismiss = onDismiss;
        this.content = content;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onReset = onReset;
        this.onToggle = onToggle;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        switch (this.kind) {
            case 0: {
                // The incoming changed value is only cast and null-checked through getClass; it
                // plays no part in either mask.
                Composer composer = (Composer) $composer;
                ((Integer) $changed).getClass();
                // Bit 0 is ORed into the first mask before updateChangedFlags runs; the second
                // mask goes through updateChangedFlags unmodified.
                int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                IxraNixListViewKt.uniDebugDevicesView(state, showHeader, devices, groups, title, selected, options, spacing, subtitle, description, onDismiss, content, onSelect, onChange, onReset, onToggle, onConfirm, onCancel, modifier, composer, $changed$iv, RecomposeScopeImplKt.updateChangedFlags(changedFlags2));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) $composer;
                ((Integer) $changed).getClass();
                int $changed$iv = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                IxraNixListViewKt.uniDebugDevicesView(state, showHeader, devices, groups, title, selected, options, spacing, subtitle, description, onDismiss, content, onSelect, onChange, onReset, onToggle, onConfirm, onCancel, modifier, composer, $changed$iv, RecomposeScopeImplKt.updateChangedFlags(changedFlags2));
                return Unit.INSTANCE;
            }
        }
    }
}
