/*
 * Packs the arguments of one of three composable calls into shared slots, then replays that call
 * when invoked with a composer and changed flags. Each constructor sets kind and stores its
 * arguments in the slots, so a slot's type depends on kind: label holds a String for kind 0, a
 * Shape for kind 1 and a PopupPositionProvider for kind 2. invoke switches on kind, casts the
 * slots back and calls the banner, icon button or tooltip function.
 */
package app.ui;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.material3.internal.BasicTooltipKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

/**
 * Composable lambda for a banner, an icon button or a tooltip box, chosen by kind.
 */
public final class IconButtonTooltipContent implements Function2 {
    public final int kind;

    public final Object content;

    public final Object modifier;

    public final Function0 onClick;

    public final boolean enabled;

    public final Object label;

    public final Object colors;

    public final int changedFlags;

    public final Object interactionSource;

    /**
     * Kind 0. Arguments are stored so that invoke passes them to showBanner in this same order;
     * the slot names do not match their contents.
     */
    public IconButtonTooltipContent(String screenRoute, Function0 navigateBack, Function0 onOpenMenu,
                                    String viewAsRole, String modifier, boolean canvasSize, Modifier fillSize, int i) {
        this.kind = 0;
        this.label = screenRoute;
        this.onClick = navigateBack;
        this.content = onOpenMenu;
        this.colors = viewAsRole;
        this.interactionSource = modifier;
        this.enabled = canvasSize;
        this.modifier = fillSize;
        this.changedFlags = i;
    }

    /**
     * Kind 2. As with kind 0, the constructor's argument order is the order invoke passes the
     * slots to BasicTooltipKt.b, and changedFlags holds the int named colors here.
     */
    public IconButtonTooltipContent(PopupPositionProvider tooltip, TooltipState state,
                                    Function0 onDismissRequest, CoroutineScope content, boolean modifier, MutableState enabled,
                                    Function2 label, int colors) {
        this.kind = 2;
        this.label = tooltip;
        this.colors = state;
        this.onClick = onDismissRequest;
        this.interactionSource = content;
        this.enabled = modifier;
        this.content = enabled;
        this.modifier = label;
        this.changedFlags = colors;
    }

    /**
     * Kind 1: each slot gets the argument of the same name, except label, which holds the shape.
     */
    public IconButtonTooltipContent(Modifier modifier, Function0 onClick, boolean enabled, Shape shape,
                                    IconButtonColors colors, MutableInteractionSource interactionSource, Function2 content, int changedFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.onClick = onClick;
        this.enabled = enabled;
        this.label = shape;
        this.colors = colors;
        this.interactionSource = interactionSource;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        // Any kind other than 0 and 1 takes the tooltip branch.
        switch(kind) {
            case 0:
                Composer $composer = (Composer) arg1;
                ((Integer) arg2).getClass();
                // The stored flags get their lowest bit set before passing through
                // updateChangedFlags.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                String iconRes = (String) label;
                Function0 label2 = onClick;
                AutoReconnectBanner.showBanner(iconRes, label2, (Function0) content,
                        (String) colors, (String) interactionSource, enabled, (Modifier) modifier, $composer, $changed);
                // The banner branch returns Unit, while the other two return what the called
                // function returns.
                return Unit.INSTANCE;
            case 1:
                Composer $composer2 = (Composer) arg1;
                int $changed2 = (Integer) arg2;
                return IconButtonKt.e((Modifier) modifier, onClick, enabled, (Shape) label,
                        (IconButtonColors) colors, (MutableInteractionSource) interactionSource,
                        (Function2) content, changedFlags, $composer2, $changed2);
            default:
                Composer $composer3 = (Composer) arg1;
                int $changed3 = (Integer) arg2;
                return BasicTooltipKt.b((PopupPositionProvider) label, (TooltipState) colors,
                        onClick, (CoroutineScope) interactionSource, enabled, (MutableState) content,
                        (Function2) modifier, changedFlags, $composer3, $changed3);
        }
    }
}
