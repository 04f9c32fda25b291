/*
 * Replays a call to the FullScreenLayout composable with arguments fixed at construction each time
 * it is invoked with a Composer. The constructor captures every argument plus five change-flag
 * words. invoke passes each flag word through RecomposeScopeImplKt.updateChangedFlags, then
 * forwards everything together with the composer it receives. Nothing is reassigned after
 * construction, so repeated invocations always pass the same captured references; only the
 * composer and the derived flag values are computed per call.
 */
package app.ui.compose5;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.catalog3.SkyObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.rentaria.TargetLocation;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Restart lambda that calls {@link ExtendedComponentsKt#FullScreenLayout} again with its captured arguments.
 */
public final class DetailScreenContent implements Function2 {
    /**
     * Every captured value is final. To change what FullScreenLayout receives, build a new
     * instance; a later invoke will not pick up new values.
     */
    public final SkyObject config;
    public final String label;
    public final boolean enabled;
    public final boolean isVisible;
    public final boolean isEditable;
    public final boolean isRequired;
    public final boolean isLoading;
    public final String errorText;
    public final Integer maxLines;
    public final boolean showIcon;
    public final String iconLabel;
    public final boolean showBorder;
    public final TargetLocation modelState;
    public final String footer;
    public final String header;
    public final List<String> items;
    public final String colorHex;
    public final String symbol;
    public final String imageName;
    public final String badge;
    public final Integer count;
    public final String description;
    public final Double maxWidth;
    public final Double minWidth;
    public final String tag;
    public final boolean expanded;
    public final String placeholder;
    public final String subtitle;
    public final String hint;
    public final Double endValue;
    public final Double startValue;
    public final boolean selected;
    public final boolean checked;
    /**
     * The callbacks are only stored and forwarded; nothing in this class calls them.
     */
    public final Function0<Unit> onClick;
    public final Function0<Unit> onLongClick;
    public final Function0<Unit> onDismiss;
    public final Function0<Unit> onConfirm;
    public final boolean isDismissable;
    public final Function0<Unit> onSwipe;
    /**
     * onValueChange and onUriChange are raw Function1 values, so no argument type is checked when
     * they are stored or forwarded.
     */
    public final Function1 onValueChange;
    public final List<SkyObject> dataList;
    public final Uri imageUri;
    public final Function1 onUriChange;
    /**
     * These five change-flag words are given at construction. invoke forwards them, in order and
     * after updateChangedFlags, as the last five arguments of FullScreenLayout.
     */
    public final int _changed;
    public final int _changed1;
    public final int _changed2;
    public final int _changed3;
    public final int _changed4;

    /**
     * Parameters are listed in the order invoke passes them to FullScreenLayout, which differs
     * from the order of the field declarations. When adding or moving an argument, keep the
     * constructor, the fields and the call in step. Many neighbours share a type (booleans,
     * Strings, Doubles), so a swap would still compile.
     */
    public DetailScreenContent(SkyObject config, String label, boolean enabled, boolean checked, boolean selected,
                        Double startValue, Double endValue, String hint, String subtitle, String placeholder,
                        boolean expanded, String tag, Double minWidth, Double maxWidth, String description,
                        Integer count, String badge, String imageName, String symbol, String colorHex,
                        List<String> items, String header, String footer, TargetLocation modelState,
                        boolean showBorder, boolean showIcon, String iconLabel, Integer maxLines, String errorText,
                        boolean isLoading, boolean isEditable, boolean isRequired, boolean isVisible,
                        Function0<Unit> onClick, Function0<Unit> onLongClick, Function0<Unit> onDismiss,
                        Function0<Unit> onConfirm, boolean isDismissable, Function0<Unit> onSwipe,
                        Function1 onValueChange, List<SkyObject> dataList, Uri imageUri,
                        Function1 onUriChange, int _changed, int _changed1, int _changed2, int _changed3,
                        int _changed4) {
        this.config = config;
        this.label = label;
        this.enabled = enabled;
        this.checked = checked;
        this.selected = selected;
        this.startValue = startValue;
        this.endValue = endValue;
        this.hint = hint;
        this.subtitle = subtitle;
        this.placeholder = placeholder;
        this.expanded = expanded;
        this.tag = tag;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.description = description;
        this.count = count;
        this.badge = badge;
        this.imageName = imageName;
        this.symbol = symbol;
        this.colorHex = colorHex;
        this.items = items;
        this.header = header;
        this.footer = footer;
        this.modelState = modelState;
        this.showBorder = showBorder;
        this.showIcon = showIcon;
        this.iconLabel = iconLabel;
        this.maxLines = maxLines;
        this.errorText = errorText;
        this.isLoading = isLoading;
        this.isEditable = isEditable;
        this.isRequired = isRequired;
        this.isVisible = isVisible;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.isDismissable = isDismissable;
        this.onSwipe = onSwipe;
        this.onValueChange = onValueChange;
        this.dataList = dataList;
        this.imageUri = imageUri;
        this.onUriChange = onUriChange;
        this._changed = _changed;
        this._changed1 = _changed1;
        this._changed2 = _changed2;
        this._changed3 = _changed3;
        this._changed4 = _changed4;
    }

    /**
     * invoke receives the current Composer and a boxed Int. The Int is unboxed and then ignored,
     * because the stored _changed words are used instead. A null or non-Integer second argument
     * still fails on the cast or the unboxing.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        // Only the first flag word gets bit 0 set before updateChangedFlags. For example, a stored
        // _changed of 0b0110 becomes 0b0111, while _changed1 to _changed4 go in without that bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(_changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(_changed1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(_changed2);
        int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(_changed3);
        int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(_changed4);
        // The argument order must match FullScreenLayout's parameters: the composer goes right
        // after onUriChange, followed by the five derived flag words.
        ExtendedComponentsKt.FullScreenLayout(config, label, enabled, checked, selected, startValue, endValue, hint,
                subtitle, placeholder, expanded, tag, minWidth, maxWidth, description,
                count, badge, imageName, symbol, colorHex, items, header, footer, modelState,
                showBorder, showIcon, iconLabel, maxLines, errorText, isLoading, isEditable,
                isRequired, isVisible, onClick, onLongClick, onDismiss, onConfirm, isDismissable,
                onSwipe, onValueChange, dataList, imageUri, onUriChange, $composer, changedFlags, changedFlags1,
                changedFlags2, changedFlags3, changedFlags4);
        // Always returns Unit; the only work done is the FullScreenLayout call made with the
        // composer.
        return Unit.INSTANCE;
    }
}
