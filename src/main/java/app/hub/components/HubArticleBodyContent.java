/*
 * Composes the body of a hub article by building its callbacks and calling
 * WhatsNewSheetKt.WhatsNewSheet. invoke first uses the composer and the changed flags to decide
 * whether to run at all. When it runs, it picks the open and update actions, taking the caller's
 * when given and otherwise remembered OnboardingActionHandler objects built from onDismiss and
 * onEdit. It also remembers a PairAction from the same two callbacks, and on each path every
 * startReplaceGroup is matched by an endReplaceGroup, as the composer requires.
 */
package app.hub.components;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.models.WhatsNewArticle;
import app.onboarding.OnboardingActionHandler;
import app.serial.TourType;
import app.ui.composables.PairAction;
import app.ui.composables.WhatsNewSheetKt;
import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class HubArticleBodyContent implements Function2 {
    public final WhatsNewArticle $content;
    public final boolean $enabled;
    public final boolean $loading;
    public final List $menuItems;
    public final TourType $menuStyle;
    public final boolean $showCloseButton;
    public final boolean $showEmpty;
    public final boolean $showHeader;
    public final boolean $showNotice;
    public final Function1 onBookmark;
    public final Function0 onBookmarkClick;
    public final Function0 onDismiss;
    public final Function0 onEdit;
    public final Function1 onOpen;
    public final Function1 onUpdate;

    public HubArticleBodyContent(WhatsNewArticle whatsNewArticle, boolean z, Function1 oneArgFunction, Function0 function0, Function0 function02, Function1 oneArgFunction2, boolean z2, boolean z3, boolean z4, List list, TourType tourType, boolean z5, Function1 oneArgFunction3, Function0 function03, boolean z6) {
        this.$content = whatsNewArticle;
        this.$enabled = z;
        this.onOpen = oneArgFunction;
        this.onDismiss = function0;
        this.onEdit = function02;
        this.onUpdate = oneArgFunction2;
        this.$showCloseButton = z2;
        this.$showEmpty = z3;
        this.$showHeader = z4;
        this.$menuItems = list;
        this.$menuStyle = tourType;
        this.$showNotice = z5;
        this.onBookmark = oneArgFunction3;
        this.onBookmarkClick = function03;
        this.$loading = z6;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = (Integer) obj2;
        // The low two bits of the flags equal 2 when the caller reports no change, for example 6 &
        // 3 = 2. The composer may then skip, and the else branch jumps to the group end.
        if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(613546341, intValue, -1, "com.fentavel.valrevik.v5.ui.screens.hub.components.HubArticleBody.<anonymous> (UniHubCollectionArticle.kt:300)");
            }
            boolean z = this.$enabled;
            Function0 function0 = this.onDismiss;
            Function0 function02 = this.onEdit;
            Function1 oneArgFunction = null;
            Function1 openAction;
            // With $enabled false no open action is built, and an empty group keeps the group
            // structure consistent for this position.
            if (!z) {
                composer.startReplaceGroup(-1221413768);
                composer.endReplaceGroup();
                openAction = null;
            } else {
                composer.startReplaceGroup(-1221394795);
                openAction = this.onOpen;
                // A caller-supplied onOpen wins; a fallback is built only when it is null.
                if (openAction == null) {
                    composer.startReplaceGroup(-1221380380);
                    // The fallback is rebuilt when onDismiss or onEdit changes, or when nothing is
                    // remembered yet, so a stable pair of callbacks reuses one handler. Both
                    // changed calls run because | does not short-circuit, which keeps the
                    // composer's reads in the same order each time.
                    boolean zChanged = composer.changed(function0) | composer.changed(function02);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new OnboardingActionHandler(function0, function02, 2);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    openAction = (Function1) objRememberedValue;
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1207526157);
                    composer.endReplaceGroup();
                }
                composer.endReplaceGroup();
            }
            // The update action follows the same rules as the open action, with handler kind 3
            // instead of 2. The group opened in either branch is closed just after the if.
            if (!z) {
                composer.startReplaceGroup(-1221055656);
            } else {
                composer.startReplaceGroup(-1221037148);
                oneArgFunction = this.onUpdate;
                if (oneArgFunction == null) {
                    composer.startReplaceGroup(-1221025616);
                    boolean zChanged2 = composer.changed(function0) | composer.changed(function02);
                    Object objRememberedValue2 = composer.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new OnboardingActionHandler(function0, function02, 3);
                        composer.updateRememberedValue(objRememberedValue2);
                    }
                    oneArgFunction = (Function1) objRememberedValue2;
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(1207537694);
                    composer.endReplaceGroup();
                }
            }
            composer.endReplaceGroup();
            // The PairAction is remembered under the same change test and is passed to
            // WhatsNewSheet whatever $enabled is.
            boolean zChanged3 = composer.changed(function0) | composer.changed(function02);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChanged3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                objRememberedValue3 = new PairAction(function0, function02, 2);
                composer.updateRememberedValue(objRememberedValue3);
            }
            Function0 function04 = (Function0) objRememberedValue3;
            boolean loading = this.$loading;
            // When $enabled is false, both actions reach the sheet as null. The second argument is
            // fixed at false.
            WhatsNewSheetKt.WhatsNewSheet(this.$content, false, function0, function0, openAction, oneArgFunction, this.$showCloseButton, this.$showEmpty, this.$showHeader, this.$menuItems, function04, this.$menuStyle, this.$showNotice, this.onBookmark, this.onBookmarkClick, loading, composer, 0, 0, 2);
            // The trace end is called only while isTraceInProgress reports true, mirroring the
            // guarded start above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
