/*
 * Recomposition lambda for CoordinateTextFieldKt.coordinateTextField: it captures a label, value,
 * formatter, callbacks, focus requester, modifier and three int masks, then invoke replays the
 * call with the Composer it receives. The Integer argument is cast only; its value is never read.
 */
package observation.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function0;

public final class FieldLambda implements kotlin.jvm.functions.Function2
{
    public final String label;
    public final kotlin.jvm.functions.Function1 onValueChange;
    /**
     * Boxed Double, so it may be null; it is passed on as is.
     */
    public final Double value;
    public final kotlin.jvm.functions.Function1 formatter;
    public final ComposeCallback content;
    public final int flags;
    public final FocusRequester focusRequester;
    public final Function0 onDone;
    public final Modifier modifier;
    public final int changed;
    public final int changedDefault;
    /**
     * Third mask, handed to coordinateTextField without updateChangedFlags.
     */
    public final int defaultFlags;

    public FieldLambda(String label, kotlin.jvm.functions.Function1 onValueChange, Double value,
                       kotlin.jvm.functions.Function1 formatter, ComposeCallback content, int flags,
                       FocusRequester focusRequester, Function0 onDone, Modifier modifier,
                       int changed, int changedDefault, int defaultFlags)
    {
        this.label = label;
        this.onValueChange = onValueChange;
        this.value = value;
        this.formatter = formatter;
        this.content = content;
        this.flags = flags;
        this.focusRequester = focusRequester;
        this.onDone = onDone;
        this.modifier = modifier;
        this.changed = changed;
        this.changedDefault = changedDefault;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        Composer $composer = (Composer) o;
        ((Integer) param).getClass();
        // Forces bit 0 in the first mask so the replay counts as forced, then normalises it.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int $changedDefault = RecomposeScopeImplKt.updateChangedFlags(this.changedDefault);
        ComposeCallback content = this.content;
        Modifier modifier = this.modifier;
        // Unlike the two change masks, this one reaches coordinateTextField untouched by
        // updateChangedFlags.
        int defaultsCaptured = this.defaultFlags;
        // Argument order matches coordinateTextField's parameters; two Function1 values sit next
        // to each other, so swapping onValueChange and formatter would still compile.
        CoordinateTextFieldKt.coordinateTextField(this.label, this.onValueChange, this.value,
            this.formatter, content, this.flags, this.focusRequester, this.onDone,
            modifier, $composer, $changed, $changedDefault, defaultsCaptured);
        return kotlin.Unit.INSTANCE;
    }
}
