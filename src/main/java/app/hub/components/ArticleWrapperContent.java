/*
 * Replays a call to HubComponentsKt.hubArticleBody from arguments captured at construction. The
 * constructor stores the enabled flag, the WhatsNewArticle, the callbacks, the display flags, the
 * menu items and style, and three flag ints. invoke receives a composer, forwards all of them to
 * hubArticleBody and returns Unit.
 */
package app.hub.components;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.models.WhatsNewArticle;
import app.serial.TourType;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ArticleWrapperContent implements Function2 {
    public final int $r8$classId;
    public final boolean $enabled;
    public final WhatsNewArticle $content;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean $showCloseButton;
    public final Function0 onDismiss;
    public final boolean $showEmpty;
    public final Function1 onOpen;
    public final Function1 onUpdate;
    public final boolean $showHeader;
    public final List $menuItems;
    public final TourType $menuStyle;
    public final boolean $showNotice;
    public final boolean $stickyFooter;
    public final Function1 onBookmark;
    public final Function0 onBookmarkClick;
    public final boolean $loading;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    public ArticleWrapperContent(boolean z, WhatsNewArticle whatsNewArticle, Function0 function0, Function0 function02, boolean z2, Function0 function03, boolean z3, Function1 oneArgFunction, Function1 oneArgFunction2, boolean z4, List list, TourType tourType, boolean z5, boolean z6, Function1 oneArgFunction3, Function0 function04, boolean z7, int i, int i2, int i3, int i4) {
        // The final constructor argument sets $r8$classId. The three ints before it set $$changed,
        // $$changed1 and $$default, in that order, and every other parameter maps to the field of
        // the same position.
        this.$r8$classId = i4;
        this.$enabled = z;
        this.$content = whatsNewArticle;
        this.onClick = function0;
        this.onLongClick = function02;
        this.$showCloseButton = z2;
        this.onDismiss = function03;
        this.$showEmpty = z3;
        this.onOpen = oneArgFunction;
        this.onUpdate = oneArgFunction2;
        this.$showHeader = z4;
        this.$menuItems = list;
        this.$menuStyle = tourType;
        this.$showNotice = z5;
        this.$stickyFooter = z6;
        this.onBookmark = oneArgFunction3;
        this.onBookmarkClick = function04;
        this.$loading = z7;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each case makes the same hubArticleBody call, so the composed result is the same for any
        // $r8$classId.
        switch (this.$r8$classId) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // $$changed has its lowest bit set before updateChangedFlags, so a stored 16
                // enters as 17. $$changed1 is passed to updateChangedFlags without that bit.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                // $loading is the last value argument, placed after onBookmarkClick and just
                // before the composer.
                boolean z = this.$loading;
                int i = this.$$default;
                // The argument order must stay in step with hubArticleBody: seventeen value
                // arguments, then the composer, the two updated flag ints and $$default.
                HubComponentsKt.hubArticleBody(this.$enabled, this.$content, this.onClick, this.onLongClick, this.$showCloseButton, this.onDismiss, this.$showEmpty, this.onOpen, this.onUpdate, this.$showHeader, this.$menuItems, this.$menuStyle, this.$showNotice, this.$stickyFooter, this.onBookmark, this.onBookmarkClick, z, composer, iUpdateChangedFlags, iUpdateChangedFlags2, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // This branch repeats case 0 step for step, using its own locals.
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
                boolean z2 = this.$loading;
                int i2 = this.$$default;
                HubComponentsKt.hubArticleBody(this.$enabled, this.$content, this.onClick, this.onLongClick, this.$showCloseButton, this.onDismiss, this.$showEmpty, this.onOpen, this.onUpdate, this.$showHeader, this.$menuItems, this.$menuStyle, this.$showNotice, this.$stickyFooter, this.onBookmark, this.onBookmarkClick, z2, composer2, iUpdateChangedFlags3, iUpdateChangedFlags4, i2);
                return Unit.INSTANCE;
        }
    }
}
