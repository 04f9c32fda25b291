/*
 * Is built once with all arguments and, each time it is invoked with a Composer and an int,
 * forwards the stored fields in constructor order, then the composer and the three int words; the
 * int argument is read as a Number and dropped.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Replays a single GalbeTecInformationSection call with fourteen stored arguments and three int
 * words.
 */
public final class ComposableTextCall implements Function2 {
    public final Modifier modifier;
    public final Double minValue;
    public final Double maxValue;
    public final String title;
    public final String subtitle;
    public final String hint;
    public final Integer maxLines;
    public final String prefix;
    public final String suffix;
    public final String placeholder;
    public final String helper;
    public final Integer minLines;
    public final boolean enabled;
    public final Function1 onChange;
    public final int changedFlags;
    public final int changedFlags1;
    public final int flags;

    /**
     * sub is kept as subtitle, hint2 as helper and callback as onChange; the field names differ,
     * but the positions invoke uses match the parameter order.
     */
    public ComposableTextCall(Modifier modifier, Double minValue, Double maxValue, String title, String sub, String hint, Integer maxLines, String prefix, String suffix, String placeholder, String hint2, Integer minLines, boolean enabled, Function1 callback, int changedFlags, int changedFlags1, int flags) {
        super();

        this.modifier = modifier;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.title = title;
        subtitle = sub;
        this.hint = hint;
        this.maxLines = maxLines;
        this.prefix = prefix;
        this.suffix = suffix;
        this.placeholder = placeholder;
        helper = hint2;
        this.minLines = minLines;
        this.enabled = enabled;
        onChange = callback;
        this.changedFlags1 = changedFlags1;
        this.flags = flags;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null composer passes this cast and reaches the callee as null.
        Composer $composer = (Composer) obj;
        ((Number) obj2).intValue();

        // Only the first word gets bit 0 set, so 2 becomes 3, before updateChangedFlags; the
        // second word goes through updateChangedFlags as stored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);

        // The third word is passed on as given, with no update.
        int flags = this.flags;
        Function1 func = this.onChange;

        ObjectInfoComponents.GalbeTecInformationSection(this.modifier, this.minValue, this.maxValue, this.title, this.subtitle, this.hint, this.maxLines, this.prefix, this.suffix, this.placeholder, this.helper, this.minLines, this.enabled, func, $composer, changed, changed1, flags);
        return Unit.INSTANCE;
    }
}
