/*
 * Replays a call to the ObjectDetailContent composable with arguments fixed at construction each
 * time it is invoked with a Composer. The constructor captures the arguments, including a
 * modifier, plus five change-flag words. invoke runs each flag word through
 * RecomposeScopeImplKt.updateChangedFlags and forwards everything with the composer it receives.
 * All fields are final, so every invocation passes the same captured references; only the composer
 * and the derived flag values vary per call.
 */
package app.ui.compose5;

import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.catalog3.SkyObject;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.rentaria.TargetLocation;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Restart lambda that calls {@link ExtendedComponentsKt#ObjectDetailContent} again with its captured arguments.
 */
public final class ListScreenContent implements Function2 {
    /**
     * The captured values are final. A different argument set needs a new instance, since invoke
     * only reads these fields.
     */
    public final SkyObject config;
    public final String label;
    public final boolean enabled;
    public final boolean isVisible;
    public final boolean isEditable;
    public final boolean isLoading;
    public final String errorText;
    public final Integer maxLines;
    public final boolean showIcon;
    public final String iconLabel;
    public final boolean showBorder;
    public final TargetLocation contentState;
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
    /**
     * expanded is held as a String and forwarded unchanged.
     */
    public final String expanded;
    public final String placeholder;
    public final String subtitle;
    public final String hint;
    public final Double endValue;
    public final Double startValue;
    public final boolean checked;
    /**
     * The callbacks are only stored and passed on; this class never calls them.
     */
    public final Function0<Unit> onClick;
    public final Function0<Unit> onLongClick;
    public final boolean isDismissable;
    public final Function0<Unit> onSwipe;
    /**
     * onValueChange and onUriChange are raw Function1 values, so no argument type is checked when
     * they are captured or forwarded.
     */
    public final Function1 onValueChange;
    /**
     * Typed as Modifier.Companion, so besides null it can only hold the Modifier companion object,
     * which is the empty modifier. A chained modifier cannot be captured by this class.
     */
    public final Modifier.Companion modifier;
    public final List<SkyObject> dataList;
    public final Uri imageUri;
    public final Function1 onUriChange;
    /**
     * These are the five change-flag words given at construction. invoke forwards them, in order
     * and after updateChangedFlags, as the final five arguments of ObjectDetailContent.
     */
    public final int _changed;
    public final int _changed1;
    public final int _changed2;
    public final int _changed3;
    public final int _changed4;

    /**
     * Parameters follow the order invoke passes them to ObjectDetailContent, not the field
     * declaration order. Adding or moving one means updating the constructor, the fields and the
     * call together. Adjacent parameters often share a type, such as String, Double or boolean, so
     * a mismatched order still compiles.
     */
    public ListScreenContent(SkyObject config, String label, boolean enabled, boolean checked, Double startValue,
                      Double endValue, String hint, String subtitle, String placeholder, boolean isVisible,
                      String expanded, Double minWidth, Double maxWidth, String description, Integer count,
                      String badge, String imageName, String symbol, String colorHex, List<String> items,
                      String header, String footer, TargetLocation contentState, boolean showBorder,
                      boolean showIcon, String iconLabel, Integer maxLines, String errorText,
                      boolean isLoading, boolean isEditable, Function0<Unit> onClick,
                      Function0<Unit> onLongClick, boolean isDismissable, Function0<Unit> onSwipe,
                      Function1 onValueChange, Modifier.Companion modifier, List<SkyObject> dataList,
                      Uri imageUri, Function1 onUriChange, int _changed, int _changed1, int _changed2,
                      int _changed3, int _changed4) {
        this.config = config;
        this.label = label;
        this.enabled = enabled;
        this.checked = checked;
        this.startValue = startValue;
        this.endValue = endValue;
        this.hint = hint;
        this.subtitle = subtitle;
        this.placeholder = placeholder;
        this.isVisible = isVisible;
        this.expanded = expanded;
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
        this.contentState = contentState;
        this.showBorder = showBorder;
        this.showIcon = showIcon;
        this.iconLabel = iconLabel;
        this.maxLines = maxLines;
        this.errorText = errorText;
        this.isLoading = isLoading;
        this.isEditable = isEditable;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.isDismissable = isDismissable;
        this.onSwipe = onSwipe;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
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
     * The boxed Int argument is unboxed and discarded, because the stored _changed words are used
     * instead. A null or non-Integer value still fails at the cast or the unboxing.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        // Only the first word gets bit 0 set; for example, 0b1000 becomes 0b1001. The remaining
        // four words pass to updateChangedFlags as stored.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(_changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags(_changed1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(_changed2);
        int changedFlags3 = RecomposeScopeImplKt.updateChangedFlags(_changed3);
        int changedFlags4 = RecomposeScopeImplKt.updateChangedFlags(_changed4);
        // The composer sits between onUriChange and the five derived flag words, matching
        // ObjectDetailContent's parameter list.
        ExtendedComponentsKt.ObjectDetailContent(config, label, enabled, checked, startValue, endValue, hint,
                subtitle, placeholder, isVisible, expanded, minWidth, maxWidth, description, count,
                badge, imageName, symbol, colorHex, items, header, footer, contentState,
                showBorder, showIcon, iconLabel, maxLines, errorText, isLoading, isEditable,
                onClick, onLongClick, isDismissable, onSwipe, onValueChange, modifier, dataList,
                imageUri, onUriChange, $composer, changedFlags, changedFlags1, changedFlags2, changedFlags3,
                changedFlags4);
        // Always returns Unit; the work done is the ObjectDetailContent call itself.
        return Unit.INSTANCE;
    }
}
