/*
 * Draws the top app bar for one of two settings screens, each with a navigation icon built from
 * onBack and the shared scroll behavior. Both branches apply Compose's skip check. When the flags
 * show nothing new and the composer allows skipping, the earlier output is kept; otherwise the bar
 * is emitted inside an optional trace section. Colors come from UniTheme's current color scheme,
 * read during composition.
 */
package app.settings.ui;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;
import app.logging.MapHelpers;
import app.ui.compose.ClickLambda;
import app.ui.theme.UniTheme;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class TopAppBarContent implements Function2 {
    // 0: top bar of the lab settings screen, otherwise top bar of the settings page
    public final int kind;
    /**
     * Handed to the bar so it reacts to scrolling of the screen content; both kinds use the same
     * instance.
     */
    public final TopAppBarScrollBehavior scrollBehavior;
    /**
     * Wrapped in a ClickLambda for the navigation icon, with second argument 12 for kind 0 and 23
     * otherwise.
     */
    public final Function0 onBack;

    public TopAppBarContent(TopAppBarScrollBehavior topAppBarScrollBehavior, Function0 function0, int i) {
        this.kind = i;
        this.scrollBehavior = topAppBarScrollBehavior;
        this.onBack = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Number) obj2).intValue();
                // shouldExecute receives whether the low two flag bits differ from 2, plus the low
                // bit. For example, flags 2 may skip when the composer is skipping, while flags 0
                // or 3 always run the body.
                if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1735991483, iIntValue, -1, "com.fentavel.valrevik.ui.settings.view.SettingsLab.<anonymous>.<anonymous>.<anonymous> (SettingsLab.kt:90)");
                    }
                    // The bar's modifier is the plain Modifier passed through
                    // MapHelpers.withRectangleClip.
                    Modifier modifierWithRectangleClip = MapHelpers.withRectangleClip(Modifier.Companion);
                    TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
                    Color.Companion companion = Color.Companion;
                    // Container and scrolled container are both transparent, so the bar shows what
                    // lies behind it even after scrolling. Navigation icon, title and action
                    // colors all use the theme's header content color.
                    TopAppBarColors topAppBarColorsMediumTopAppBarColors_zjMxDiM = topAppBarDefaults.mediumTopAppBarColors_zjMxDiM(companion.getTransparent_0d7_KjU(), companion.getTransparent_0d7_KjU(), UniTheme.currentColorScheme(composer).headerContentColor(), UniTheme.currentColorScheme(composer).headerContentColor(), UniTheme.currentColorScheme(composer).headerContentColor(), composer, (TopAppBarDefaults.$stable << 15) | 54, 0);
                    // rememberComposableLambda keeps one lambda instance for this group, so the
                    // navigation icon keeps its identity across recompositions.
                    // BearingResult.title supplies the title.
                    AppBarKt.TopAppBar_GHTll3U(BearingResult.title, modifierWithRectangleClip, ComposableLambdaKt.rememberComposableLambda(-1448604993, true, new ClickLambda(this.onBack, 12), composer, 54), null, 0.0f, null, topAppBarColorsMediumTopAppBarColors_zjMxDiM, this.scrollBehavior, composer, 390, 56);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping leaves the previously emitted bar in place, and no trace section is
                    // opened on this path.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute((iIntValue2 & 3) != 2, iIntValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(541788788, iIntValue2, -1, "com.fentavel.valrevik.ui.settings.view.SettingsPage.<anonymous>.<anonymous> (SettingsPage.kt:84)");
                    }
                    // The large bar uses the theme's background color for both container states
                    // and its content color for navigation icon, title and actions. Title and
                    // actions come from ArticleAudioController.
                    AppBarKt.LargeTopAppBar_oKE7A98(ArticleAudioController.title, null, ComposableLambdaKt.rememberComposableLambda(-718789159, true, new ClickLambda(this.onBack, 23), composer2, 54), ArticleAudioController.actions, 0.0f, 0.0f, null, TopAppBarDefaults.INSTANCE.largeTopAppBarColors_zjMxDiM(UniTheme.currentColorScheme(composer2).backgroundColor(), UniTheme.currentColorScheme(composer2).backgroundColor(), UniTheme.currentColorScheme(composer2).contentColor(), UniTheme.currentColorScheme(composer2).contentColor(), UniTheme.currentColorScheme(composer2).contentColor(), composer2, TopAppBarDefaults.$stable << 15, 0), this.scrollBehavior, composer2, 3462, 114);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Same skip path as kind 0: the earlier large bar stays as it was.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
