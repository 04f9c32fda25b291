/*
 * Re-renders a tour card from stored arguments. The constructor keeps the card's texts, style,
 * count, click callback, modifier and two flag ints. invoke calls HubTourCard.TourCard with them
 * and the composer it receives, returning Unit.
 */
package app.hub.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ArticleCardContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final String body;
    public final TourCardStyle source;
    public final Integer count;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int $$changed;
    public final int $$default;

    public ArticleCardContent(String str, String str2, String str3, TourCardStyle tourCardStyle, Integer num, Function0 function0, Modifier modifier, int i, int i2) {
        this.title = str;
        this.subtitle = str2;
        this.body = str3;
        this.source = tourCardStyle;
        this.count = num;
        this.onClick = function0;
        this.modifier = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The lowest bit of $$changed is set before updateChangedFlags, so a stored 4 enters as 5.
        // $$default passes unchanged. The second invoke argument is cast to Number, but its value
        // is not forwarded.
        HubTourCard.TourCard(this.title, this.subtitle, this.body, this.source, this.count, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
