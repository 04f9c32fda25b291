/*
 * Restart lambda holding every argument for one of two composables: kind 0 re-invokes statusHeader
 * and kind 1 re-invokes visibleSkyAreaSection. The two kinds share fields, which are typed as
 * Object where they store different types, so invoke casts each field back to what its constructor
 * received. Two change-flag words are carried. Only the first gets its lowest bit set, and both
 * then pass through updateChangedFlags.
 */
package app.statusheader;

import statusmodel.ModeValue;
import statusmodel.ProgressContent;

import timing.Instant;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.data.geo.SkyWindow;

import app.layers.VisibleSkyAreaSection;
import app.layers.SectionConfig;

import kotlin.Unit;

import java.util.UUID;

public final class DialogContent implements Function2 {
    public final String title;
    public final Object content;
    public final Object style;
    public final Modifier modifier;
    public final Object count;
    public final boolean enabled;
    public final float weight;
    public final Object label;
    public final Object icon;
    public final Object tint;
    public final boolean visible;
    public final Object token;
    public final int changedFlags;
    public final int changedFlagsAlt;
    public final int kind;

    /**
     * Kind 0 constructor, for statusHeader. Each argument goes to the field of the same name, and
     * token holds the UUID.
     */
    public DialogContent(String title, ProgressContent content, ModeValue style, Modifier modifier, Integer count, boolean enabled, float weight, Integer label, Instant icon, Integer tint, boolean visible, UUID token, int changedFlags, int changedFlagsAlt) {
        this.kind = 0;
        this.title = title;
        this.content = content;
        this.style = style;
        this.modifier = modifier;
        this.count = count;
        this.enabled = enabled;
        this.weight = weight;
        this.label = label;
        this.icon = icon;
        this.tint = tint;
        this.visible = visible;
        this.token = token;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
    }

    /**
     * Kind 1 constructor, for visibleSkyAreaSection. Several fields hold other things here: tint
     * holds the SectionConfig, icon and token hold nullable Floats, and style, count and label
     * hold callbacks.
     */
    public DialogContent(boolean enabled, String title, SkyWindow content, Function1 style, Function1 count, Function1 label, Modifier modifier, SectionConfig tint, Float icon, Float token, float weight, boolean visible, int changedFlags, int changedFlagsAlt) {
        this.kind = 1;
        this.enabled = enabled;
        this.title = title;
        this.content = content;
        this.style = style;
        this.count = count;
        this.label = label;
        this.modifier = modifier;
        this.tint = tint;
        this.icon = icon;
        this.token = token;
        this.weight = weight;
        this.visible = visible;
        this.changedFlags = changedFlags;
        this.changedFlagsAlt = changedFlagsAlt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Only the first flags word gets its lowest bit set. The second word is passed
                // through updateChangedFlags as it is.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int updateChangedFlagsAlt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt);
                boolean visible = this.visible;
                UUID uuid = (UUID) this.token;
                // The argument order differs from the field order: visible and the UUID follow
                // tint, and the Composer comes before the two flag words.
                StatusHeaderKt.statusHeader(this.title, (ProgressContent) this.content, (ModeValue) this.style, this.modifier, (Integer) this.count, this.enabled, this.weight, (Integer) this.label, (Instant) this.icon, (Integer) this.tint, visible, uuid, composer, updateChangedFlags, updateChangedFlagsAlt);
                return Unit.INSTANCE;
            default:
                Composer sectionComposer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int sectionFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                int sectionFlagsAlt = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsAlt);
                // The reads follow the kind 1 constructor's mapping: tint carries the
                // SectionConfig, and icon and token carry the two Float arguments.
                SectionConfig sectionConfig = (SectionConfig) this.tint;
                float sectionWeight = this.weight;
                boolean sectionVisible = this.visible;
                // Null Float values pass through as they are, since the casts are to boxed Float.
                VisibleSkyAreaSection.visibleSkyAreaSection(this.enabled, this.title, (SkyWindow) this.content, (Function1) this.style, (Function1) this.count, (Function1) this.label, this.modifier, sectionConfig, (Float) this.icon, (Float) this.token, sectionWeight, sectionVisible, sectionComposer, sectionFlags, sectionFlagsAlt);
                return Unit.INSTANCE;
        }
    }
}
