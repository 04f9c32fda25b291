/*
 * Stores the inputs of one ObservationScreenKt.PageContent call, which are a text, two resource
 * ids, an orientation flag and a modifier, and replays that call with a Composer on request. The
 * defaults mask is forwarded as captured, so any parameter left at its default in the first call
 * keeps that default.
 */
package app.observation.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PageContentRestartLambda implements Function2 {
    public final String text;
    public final int imageRes;
    public final int textRes;
    public final boolean landscape;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public PageContentRestartLambda(String text, int imageRes, int textRes, boolean landscape, Modifier modifier,
            int changed, int defaults) {
        this.text = text;
        this.imageRes = imageRes;
        this.textRes = textRes;
        this.landscape = landscape;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // Only the change flags are altered: the lowest bit is set, then updateChangedFlags
        // adjusts them for the restart.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        String text = this.text;
        Modifier modifier = this.modifier;
        int defaults = this.defaults;
        ObservationScreenKt.PageContent(text, imageRes, this.textRes, landscape, modifier, composer, updateChangedFlags,
                defaults);
        return Unit.INSTANCE;
    }
}
