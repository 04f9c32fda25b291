/*
 * Draws a medium Material 3 top app bar with transparent backgrounds and serves as the content
 * lambda for two screens. Kind 0 uses the mission category title lambda, and any other kind uses
 * the catalog title from AppBarDefaults. Both branches follow the same path: decide whether to run
 * or skip, open an optional trace section, and build the modifier and colors. They then pass the
 * title, a navigation icon built around onBack, actions built around onAction and the scroll
 * behaviour to MediumTopAppBar. The branches differ only in trace key, title lambda and the
 * wrappers around the callbacks.
 */
package app.science.ui;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import app.catalog.ui2.AppBarDefaults;
import kotlin.jvm.functions.Function2;
import app.logging.MapHelpers;
import app.ui.compose.ClickLambda;
import app.ui.theme.UniTheme;
import galbetec.ui.components.ComposeLambdaWrapper;

/**
 * Transparent medium top app bar content of the mission category screen (kind 0)
 * and of the catalog main screen (other kinds).
 */
public final class TopAppBarContent implements Function2 {
    public final int kind;
    /**
     * Passed to MediumTopAppBar so that the bar collapses or expands as the screen content
     * scrolls.
     */
    public final TopAppBarScrollBehavior scrollBehavior;
    public final Function0 onBack;
    public final Function0 onAction;

    public TopAppBarContent(TopAppBarScrollBehavior scrollBehavior, Function0 onBack, Function0 onAction, int kind) {
        this.kind = kind;
        this.scrollBehavior = scrollBehavior;
        this.onBack = onBack;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composer, Object paramInt) {
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                int changedInt = (Integer) paramInt;
                // The low two bits equal 2 when nothing changed and the run is not forced, and in
                // that case shouldExecute lets the composer skip. Example: changedInt 2 gives
                // false with force bit 0, so the body may be skipped, while 3 gives true and the
                // bar is built.
                if (c.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
                    // Trace events are recorded only while a trace is in progress, and each start
                    // is paired with the traceEventEnd after the bar call.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1271142610, changedInt, -1, "com.fentavel.valrevik.ui.science.view.MissionCategoryView.<anonymous> (MissionCategoryView.kt:94)");
                    }

                    Modifier modifier = MapHelpers.topBarModifier(Modifier.Companion);
                    // The expanded and scrolled backgrounds are both transparent, and the
                    // navigation icon, title and action icons all use the theme's content color,
                    // so the bar shows whatever is drawn behind it.
                    TopAppBarColors colors = (TopAppBarDefaults.INSTANCE).mediumTopAppBarColors_zjMxDiM(Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(), (UniTheme.currentColorScheme(c)).contentColor(), (UniTheme.currentColorScheme(c)).contentColor(), (UniTheme.currentColorScheme(c)).contentColor(), c, TopAppBarDefaults.$stable << 15 | 54, 0);
                    // rememberComposableLambda stores the icon lambdas in the composition under
                    // fixed keys, so the same instances are reused across recompositions with
                    // their captured callbacks updated.
                    AppBarKt.MediumTopAppBar_oKE7A98(ComposableSingletons.lambda, modifier, ComposableLambdaKt.rememberComposableLambda(-968950121, true, new ClickLambda(onBack, 3), c, 54), ComposableLambdaKt.rememberComposableLambda(-1828899890, true, new ComposeScreenLambda(onAction, 0), c, 54), 0.0F, 0.0F, null, colors, scrollBehavior, c, 3462, 112);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the composer jumps past this group and keeps the bar that it
                    // emitted on the previous run.
                    c.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                int changedInt = (Integer) paramInt;
                if (c.shouldExecute((changedInt & 3) != 2, changedInt & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1388251606, changedInt, -1, "com.fentavel.valrevik.ui.catalogue.view.CatalogMainView.<anonymous> (CatalogMainView.kt:214)");
                    }

                    Modifier modifier = MapHelpers.topBarModifier(Modifier.Companion);
                    TopAppBarColors colors = (TopAppBarDefaults.INSTANCE).mediumTopAppBarColors_zjMxDiM(Color.Companion.getTransparent_0d7_KjU(), Color.Companion.getTransparent_0d7_KjU(), (UniTheme.currentColorScheme(c)).contentColor(), (UniTheme.currentColorScheme(c)).contentColor(), (UniTheme.currentColorScheme(c)).contentColor(), c, TopAppBarDefaults.$stable << 15 | 54, 0);
                    AppBarKt.MediumTopAppBar_oKE7A98(AppBarDefaults.lambda, modifier, ComposableLambdaKt.rememberComposableLambda(-1582096421, true, new ComposeLambdaWrapper(onBack, 11), c, 54), ComposableLambdaKt.rememberComposableLambda(1383143378, true, new ComposeScreenLambda(onAction, 4), c, 54), 0.0F, 0.0F, null, colors, scrollBehavior, c, 3462, 112);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    c.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
        }
    }
}
