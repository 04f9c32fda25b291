/*
 * Restart lambda for five composables that share one shape: flags, composer, modifier and two
 * strings. The variant fixed at construction selects the composable. invoke recomputes the flags
 * and repeats the call with the stored modifier and texts. Two constructors store the same fields
 * and differ only in the order of their arguments.
 */
package app.science.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.catalog.ui2.CatalogObjectPageViewKt;
import kotlin.jvm.functions.Function2;
import app.duration.UniScienceAcquisitionViewKt;
import app.envision.ui.EnvisionCalibrationVideoCardKt;
import app.pager.SolarFilterNavigation;
import kotlin.Unit;

public final class TextComposable implements Function2 {
    /**
     * Variant 0 is the mission parameter row, 1 ParameterItem, 2 PageComposition, 3
     * CalibrationVideoCard, and any other value ObjectAdditionalInfo.
     */
    public final int variant;
    public final Modifier modifier;
    public final String primaryText;
    public final String secondaryText;
    /**
     * The change bitmask from the original call; every case sets bit 0 of it before passing it on.
     */
    public final int changedFlags;

    /**
     * Takes the modifier first. The variant is passed explicitly and is never defaulted.
     */
    public TextComposable(Modifier modifier, String primaryText, String secondaryText, int changedFlags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.changedFlags = changedFlags;
    }

    /**
     * Takes the texts first and the modifier third, so callers pick the overload by argument
     * order; the fields end up the same either way.
     */
    public TextComposable(String primaryText, String secondaryText, Modifier modifier, int changedFlags, int variant) {
        this.variant = variant;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int variant = this.variant;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        switch (variant) {
        case 0: {
            // Bit 0 is set before updateChangedFlags, for example changedFlags 4 becomes 5.
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String primaryText = this.primaryText;
            String secondaryText = this.secondaryText;
            // These targets take flags and composer first, then modifier, primaryText and
            // secondaryText; each case keeps that order.
            ScienceMissionParamsView.missionParameter(updateChangedFlags, composer, modifier, primaryText, secondaryText);
            return Unit.INSTANCE;
        }
        case 1: {
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String secondaryText = this.secondaryText;
            UniScienceAcquisitionViewKt.ParameterItem(updateChangedFlags, composer, modifier, primaryText, secondaryText);
            return Unit.INSTANCE;
        }
        case 2: {
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String primaryText = this.primaryText;
            String secondaryText = this.secondaryText;
            SolarFilterNavigation.PageComposition(updateChangedFlags, composer, modifier, primaryText, secondaryText);
            return Unit.INSTANCE;
        }
        case 3: {
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String secondaryText = this.secondaryText;
            EnvisionCalibrationVideoCardKt.CalibrationVideoCard(updateChangedFlags, composer, modifier, primaryText, secondaryText);
            return Unit.INSTANCE;
        }
        // Reached by every variant other than 0 to 3.
        default: {
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String primaryText = this.primaryText;
            String secondaryText = this.secondaryText;
            CatalogObjectPageViewKt.ObjectAdditionalInfo(updateChangedFlags, composer, modifier, primaryText, secondaryText);
            return Unit.INSTANCE;
        }
        }
    }
}
