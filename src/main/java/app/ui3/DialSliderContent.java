/*
 * Restart callback for the mini sheet composable. It captures every argument of one drawMiniSheet
 * call, and each time Compose invokes it with a Composer it draws the sheet again with those same
 * inputs. The two change-flag words are adjusted through updateChangedFlags on every run before
 * being passed on, so drawMiniSheet gets fresh flags rather than the stored ones.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.data.geo.SkyWindow;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DialSliderContent implements Function2 {
    public final SkyWindow value;
    public final boolean enabled;
    public final String label;
    public final Modifier.Companion modifier;
    public final Function1 onValueChange;
    public final Function1 onValueChangeFinished;
    public final Function1 onStart;
    public final Function0 onDragStart;
    public final Function0 onDragEnd;
    /**
     * Nullable bounds that are passed through to drawMiniSheet as they are, null included.
     */
    public final Float minValue;
    public final Float maxValue;
    public final KnownPeripheral colors;
    public final float strokeWidth;
    /**
     * Change-flag words for the captured call. drawMiniSheet takes its flags split over two ints,
     * so both are kept.
     */
    public final int changedFlags;
    public final int changedFlagsExtra;

    public DialSliderContent(SkyWindow value, boolean enabled, String label, Modifier.Companion modifier,
                      Function1 onValueChange, Function1 onValueChangeFinished,
                      Function1 onStart, Function0 onDragStart, Function0 onDragEnd,
                      Float minValue, Float maxValue, KnownPeripheral colors, float strokeWidth,
                      int changedFlags, int changedFlagsExtra) {
        this.value = value;
        this.enabled = enabled;
        this.label = label;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.onValueChangeFinished = onValueChangeFinished;
        this.onStart = onStart;
        this.onDragStart = onDragStart;
        this.onDragEnd = onDragEnd;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.colors = colors;
        this.strokeWidth = strokeWidth;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags marks this redraw as forced, so the
        // composable runs its body instead of skipping on unchanged inputs. The extra word goes
        // through updateChangedFlags without that bit.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsExtra);
        SkyWindowMiniSheetKt.drawMiniSheet(this.value, this.enabled, this.label, this.modifier, this.onValueChange, this.onValueChangeFinished, this.onStart, this.onDragStart, this.onDragEnd, this.minValue, this.maxValue, this.colors, this.strokeWidth, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        // The result of the redraw is not used; callers always get Unit.
        return Unit.INSTANCE;
    }
}
