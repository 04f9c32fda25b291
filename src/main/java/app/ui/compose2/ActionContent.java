/*
 * Holds the arguments of one OfflineArticleButton call and replays that call when invoked with a
 * Composer and a changed-flags value. The constructor stores an article, a tour type, a modifier,
 * the caller's changed flags and a variant number, and invoke reads them back into that call and
 * returns Unit.INSTANCE.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.models.WhatsNewArticle;
import app.serial.TourType;
import kotlin.Unit;

public final class ActionContent
implements Function2 {
    public final int changedFlags;
    public final int i;
    public final Modifier modifier;

    public final WhatsNewArticle navigator;

    public final TourType item;

    @Override
    public final Object invoke(Object composer, Object simplyBoxed) {
        int n = this.i;
        Composer composer2 = (Composer) composer;
        // This call exists only to throw NullPointerException on a null second argument; the value
        // itself is never read.
        simplyBoxed.getClass();
        // Both branches make the same call, so any value of i gives the same outcome.
        switch (n) {
            case 0: {
                // The lowest bit is set before updateChangedFlags; for example, stored flags of 6
                // become 7.
                int changedFlag = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TourType item = this.item;
                Modifier modifier = this.modifier;
                OfflineArticleButtonKt.OfflineArticleButton(navigator, item, modifier, composer2, changedFlag);
                return Unit.INSTANCE;
            }

            default: {
                int changedFlag = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                TourType item = this.item;
                Modifier modifier = this.modifier;
                OfflineArticleButtonKt.OfflineArticleButton(navigator, item, modifier, composer2, changedFlag);
                return Unit.INSTANCE;
            }
        }
    }

    public ActionContent(WhatsNewArticle article, TourType location, Modifier modifier, int changedFlags, int i) {
        this.i = i;
        this.navigator = article;
        this.item = location;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }
}
