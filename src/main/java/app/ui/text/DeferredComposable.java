/*
 * One restart lambda class for three different composables, chosen by mode. It keeps twelve
 * untyped argument slots plus two changed-flag words. Mode 0 casts the slots to rich-text
 * parameters and calls RichTextView.richText. Mode 1 forwards every slot and both flag words to
 * ComposableLambdaImpl.r, with label as the lambda. Any other mode casts them to observation page
 * parameters and calls observationPage. The meaning of each slot depends on mode, so whoever
 * builds an instance must fill the slots in the order that mode's call expects.
 */
package app.ui.text;

import app.compose.ChartAxis;
import app.compose.ChartData;
import app.compose.ChartLegend;
import app.compose.ChartStyle;
import app.compose.ContentSpec;
import app.compose.NoOpImageTransformer;
import app.compose.PlaceholderSpec;
import app.compose.TextSizeAnimationState;

import app.ui.compose3.LabelStyle;

import app.onboarding2.UniWindowSize;

import app.holder.MapController;

import app.observation.ObservationViewModel;
import app.observation.PhotoViewModel;
import app.observation.ScopeViewModel;
import app.observation.ui2.ObservationPageKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

public final class DeferredComposable implements Function2 {
    /**
     * 0 means rich text, 1 means a composable lambda call, and any other value means the
     * observation page.
     */
    public final int mode;
    /**
     * In mode 0 the text String, in mode 1 the ComposableLambdaImpl itself, otherwise the
     * UniWindowSize.
     */
    public final Object label;
    /**
     * The remaining slots are cast only inside the matching case. An object of the wrong type for
     * the mode throws ClassCastException when invoked, not when constructed.
     */
    public final Object config;
    public final Object palette;
    public final Object modifier;
    public final Object options;
    public final Object shape;
    public final Object callback;
    public final Object onDismiss;
    public final Object action;
    public final Object contentSpec;
    public final Object style;
    public final Object extras;
    /**
     * Changed flags for the first group of arguments. Modes 0 and 2 set its lowest bit before
     * updateChangedFlags, while mode 1 passes it unchanged.
     */
    public final int changedBits;
    /**
     * Changed flags for the remaining arguments. Modes 0 and 2 pass them through
     * updateChangedFlags without setting any bit.
     */
    public final int changedBitsExtra;

    public DeferredComposable(Object label, Object config, Object palette, Object modifier, Object options, Object shape, Object callback, Object onDismiss, Object action, Object contentSpec, Object style, Object extras, int changedBits, int changedBitsExtra, int mode) {
        this.mode = mode;
        this.label = label;
        this.config = config;
        this.palette = palette;
        this.modifier = modifier;
        this.options = options;
        this.shape = shape;
        this.callback = callback;
        this.onDismiss = onDismiss;
        this.action = action;
        this.contentSpec = contentSpec;
        this.style = style;
        this.extras = extras;
        this.changedBits = changedBits;
        this.changedBitsExtra = changedBitsExtra;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {

        switch (this.mode) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // The composer's changed argument is read but ignored in this branch. Only the
                // stored flags are used.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int changedFlagsExtra = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsExtra);
                // Slots are mapped in order: label is the text, config the chart data, palette the
                // chart style, modifier the Modifier, and so on to extras as
                // TextSizeAnimationState.
                RichTextView.richText((String) this.label, (ChartData) this.config, (ChartStyle) this.palette, (Modifier) this.modifier, (ChartAxis) this.options, (ChartLegend) this.shape, (MapController) this.callback, (NoOpImageTransformer) this.onDismiss, (PlaceholderSpec) this.action, (ContentSpec) this.contentSpec, (LabelStyle) this.style, (TextSizeAnimationState) this.extras, composer, changedFlags, changedFlagsExtra);
                return Unit.INSTANCE;
            case 1:
                // Unlike the other modes, this one passes the composer's own changed value
                // through, and returns whatever r returns.
                return ComposableLambdaImpl.r((ComposableLambdaImpl) this.label, this.config, this.palette, this.modifier, this.options, this.shape, this.callback, this.onDismiss, this.action, this.contentSpec, this.style, this.extras, this.changedBits, this.changedBitsExtra, (Composer) composerArg, ((Number) changedArg).intValue());
            default:
                Composer composer2 = (Composer) composerArg;
                ((Number) changedArg).intValue();
                // Flags are prepared the same way as in mode 0.
                int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedBitsExtra);
                UniWindowSize uniWindowSize = (UniWindowSize) this.label;
                ObservationViewModel observationViewModel = (ObservationViewModel) this.config;
                PhotoViewModel photoViewModel = (PhotoViewModel) this.palette;
                // Slots 5 to 12 are callbacks: options, shape, onDismiss and action are Function0,
                // while callback, contentSpec, style and extras are Function1.
                ObservationPageKt.observationPage(uniWindowSize, observationViewModel, photoViewModel, (ScopeViewModel) this.modifier, (Function0) this.options, (Function0) this.shape, (Function1) this.callback, (Function0) this.onDismiss, (Function0) this.action, (Function1) this.contentSpec, (Function1) this.style, (Function1) this.extras, composer2, changedFlags3, changedFlags4);
                return Unit.INSTANCE;
        }
    }
}
