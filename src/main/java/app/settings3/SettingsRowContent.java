/*
 * Composable content for one settings row, in two shapes chosen by the constructor. The
 * string-and-Function0 form sets kind 0 and draws a compact cell. The List, InstrumentType and
 * Context form sets kind 1 and draws the idle firmware layout. Fields typed Object hold whatever
 * values that form passed, and invoke casts them back by kind, so kind and field contents must
 * stay in step.
 */
package app.settings3;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function2;
import app.branelix.EnvisionFirmwareUpdateScreenKt;
import app.data.geo.InstrumentType;
import kotlin.Unit;
import ui.components.AlertSeverity;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SettingsRowContent implements Function2 {
    public final int kind;
    public final String title;

    public final Object subtitle;
    public final boolean checked;
    public final Object summary;
    public final boolean enabled;
    public final Object onClick;
    public final int changedFlags;

    public SettingsRowContent(final String title, final String subtitle, final boolean checked, final String summary, final boolean enabled, final Function0 onclick, final int changedFlags) {
        kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.summary = summary;
        this.enabled = enabled;
        this.onClick = onclick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Unit unitvalue = Unit.INSTANCE;
        final Object subtitle = this.subtitle;
        final Object onClick = this.onClick;
        final Object summary = this.summary;
        // Both branches pass the stored flags, with bit 0 set, through updateChangedFlags.
        final int b = (changedFlags | 1);
        switch (kind) {
            case 0: {
                final Composer composer = (Composer) o;
                ((Number) o2).intValue();
                final int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(b);
                // subtitle, summary and onClick are cast back to String, String and Function0,
                // which is what the kind 0 constructor stored.
                DeviceSettingsComposables.compactCell(this.title, (String) subtitle, this.checked, (String) summary, this.enabled, (Function0) onClick, composer, updateChangedFlags);
                return unitvalue;
            }
            default: {
                final Composer composer2 = (Composer) o;
                ((Number) o2).intValue();
                final int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(b);
                final String title = this.title;
                final InstrumentType firmwarestatus = (InstrumentType) summary;
                final AlertSeverity alertseverity = AlertSeverity.Normal;
                // In this branch subtitle is a List, summary an InstrumentType and onClick a
                // Context, and checked comes before enabled.
                EnvisionFirmwareUpdateScreenKt.idleLayout(title, (List) subtitle, firmwarestatus, this.checked, this.enabled, (Context) onClick, composer2, updateChangedFlags2);
                return unitvalue;
            }
        }
    }

    /**
     * Sets kind 1 so that invoke takes the idle layout branch. Its parameter order differs from
     * the other constructor, with summary placed before checked.
     */
    public SettingsRowContent(final String title, final List subtitle, final InstrumentType summary, final boolean checked, final boolean enabled, final Context onClick, final int changedFlags) {
        kind = 1;
        final AlertSeverity alertseverity = AlertSeverity.Normal;
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.checked = checked;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }
}
