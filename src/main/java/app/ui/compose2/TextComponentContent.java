/*
 * Replays one of three small row or capsule composables with the Composer that invoke receives.
 * Each constructor sets variant: 0 leads to TourPlayer.tourCapsule, 1 to
 * ObjectInfoCardKt.InfoColumn, and 2 to DeviceSelectionSheetKt.AddDeviceRow. Every branch discards
 * the int argument and returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import objectinfo.ObjectInfoCardKt;
import ui.devices.DeviceSelectionSheetKt;

import kotlin.jvm.functions.Function0;

public final class TextComponentContent implements Function2 {
    // Selects which composable invoke() restarts.
    public final int variant;
    public final int iconRes;
    public final String text;
    /**
     * Modifier for variants 0 and 1, and a String for variant 2.
     */
    public final Object modifier;
    public final int changedFlags;
    public final int changedFlags2;
    /**
     * Function0 for variants 0 and 2, and a String for variant 1.
     */
    public final Object action;

    public TextComponentContent(int iconRes, String text, Function0 action, Modifier modifier, int changedFlags, int changedFlags2) {
        this.variant = 0;
        this.iconRes = iconRes;
        this.text = text;
        this.action = action;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 2: changedFlags here is an ordinary argument of AddDeviceRow, and changedFlags2 is
     * the mask. Overload resolution tells it apart from the variant 1 constructor by its fourth
     * parameter (int versus Modifier).
     */
    public TextComponentContent(String text, String modifier, int iconRes, int changedFlags, Function0 action, int changedFlags2) {
        this.variant = 2;
        this.text = text;
        this.modifier = modifier;
        this.iconRes = iconRes;
        this.changedFlags = changedFlags;
        this.action = action;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Variant 1: the second String goes into action, while in variant 2 it goes into modifier.
     */
    public TextComponentContent(String text, String action, int iconRes, Modifier modifier, int changedFlags, int changedFlags2) {
        this.variant = 1;
        this.text = text;
        this.action = action;
        this.iconRes = iconRes;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object i) {
        switch (this.variant) {
            case 0: {
                ((Integer) i).intValue();
                // changedFlags gets its low bit set and is normalised, while changedFlags2 is
                // forwarded raw; variant 1 handles them the same way.
                TourPlayer.tourCapsule(this.iconRes, this.text, (Function0)this.action, (Modifier)this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Integer) i).intValue();
                ObjectInfoCardKt.InfoColumn(this.text, (String)this.action, this.iconRes, (Modifier)this.modifier, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.changedFlags2);
                return Unit.INSTANCE;
            }
            default: {
                ((Integer) i).intValue();
                // The masks swap roles here: changedFlags travels as a plain argument, and only
                // changedFlags2 gets its low bit set and is normalised.
                DeviceSelectionSheetKt.AddDeviceRow(this.text, (String)this.modifier, this.iconRes, this.changedFlags, (Function0)this.action, (Composer)composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2 | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
