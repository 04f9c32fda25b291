/*
 * Replays a call to HubComponentsKt.hubArticleSheet with arguments stored at construction. The
 * constructor takes the text, callbacks, flags, item list and style in one fixed order and keeps
 * them in fields. invoke receives the composer and passes those fields back to hubArticleSheet,
 * together with two recomputed flag ints and $$default, then returns Unit.
 */
package app.hub.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.serial.TourType;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ArticleTextContent implements Function2 {
    public final int $r8$classId;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;
    public final boolean $enabled;
    public final boolean $highlighted;
    public final TourType $itemStyle;
    public final List $items;
    public final Function1 $leadingAction;
    public final boolean $pinned;
    public final boolean $selected;
    public final String $text;
    public final Function1 $trailingAction;
    public final boolean $visible;
    public final boolean onDismiss;
    public final Function0 onLongClick;
    public final Function0 onSelect;
    public final Function1 onClick;

    public ArticleTextContent(String str, Function1 oneArgFunction, Function0 function0, boolean z, Function0 function02, boolean z2, Function1 oneArgFunction2, Function1 oneArgFunction3, boolean z3, List list, TourType tourType, boolean z4, boolean z5, boolean z6, int i, int i2, int i3, int i4) {
        // The last constructor argument becomes $r8$classId, and the three ints before it become
        // $$changed, $$changed1 and $$default. The field named onDismiss holds the sixth boolean
        // parameter, not a callback.
        this.$r8$classId = i4;
        this.$text = str;
        this.onClick = oneArgFunction;
        this.onLongClick = function0;
        this.$enabled = z;
        this.onSelect = function02;
        this.$selected = z2;
        this.$leadingAction = oneArgFunction2;
        this.$trailingAction = oneArgFunction3;
        this.$visible = z3;
        this.$items = list;
        this.$itemStyle = tourType;
        this.$pinned = z4;
        this.$highlighted = z5;
        this.onDismiss = z6;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same call with the same arguments, so the value of $r8$classId
        // does not change what is composed.
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Only $$changed gets its lowest bit set before updateChangedFlags, so a stored 8
                // enters as 9. $$changed1 goes through without the OR.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                boolean z = this.onDismiss;
                int i = this.$$default;
                // The argument order must match hubArticleSheet's parameters. The boolean stored
                // as onDismiss goes in the slot after $highlighted, just before the composer.
                HubComponentsKt.hubArticleSheet(this.$text, this.onClick, this.onLongClick, this.$enabled, this.onSelect, this.$selected, this.$leadingAction, this.$trailingAction, this.$visible, this.$items, this.$itemStyle, this.$pinned, this.$highlighted, z, composer, iUpdateChangedFlags, iUpdateChangedFlags2, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                boolean z2 = this.onDismiss;
                int i2 = this.$$default;
                HubComponentsKt.hubArticleSheet(this.$text, this.onClick, this.onLongClick, this.$enabled, this.onSelect, this.$selected, this.$leadingAction, this.$trailingAction, this.$visible, this.$items, this.$itemStyle, this.$pinned, this.$highlighted, z2, composer2, iUpdateChangedFlags3, iUpdateChangedFlags4, i2);
                return Unit.INSTANCE;
        }
    }
}
