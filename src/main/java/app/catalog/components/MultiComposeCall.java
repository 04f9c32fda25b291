/*
 * Packs the arguments of one of ten composable calls into five shared Object slots, one boolean
 * and a changed mask, then replays that call when invoked with a Composer and an Integer. The
 * variant chooses both the target and how invoke casts each slot back. Six of the eight
 * constructors set the variant themselves (0, 1, 2, 3, 5 or 9) from their parameter types, and two
 * take it as an argument. Most cases ignore the integer and pass changed, with bit 1 set, through
 * updateChangedFlags, whereas cases 4 and 5 pass both raw and return the callee's result.
 */
package app.catalog.components;

import androidx.compose.foundation.BasicTooltipKt;
import androidx.compose.foundation.BasicTooltipState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.window.PopupPositionProvider;

import accountforms.CreateAccountForm;
import accountforms.PasswordResetForm;

import addDevice.AddDeviceScreenKt;
import addDevice.ConnectSource;
import adddevice.ConnectionStep;

import ui.buttons.LoadState;

import kotlin.Function;
import kotlin.Unit;

import device.Device;

import forms.FormViews;

import app.ui.imageformat.ImageFormatCellKt;
import app.ui.imageformat.ImageFormatChoice;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import layout.WindowSize;

import loadingbuttons.LoadingButtons;

import ui.login.view.CreateAccountView;
import ui.login.view.ForgotPasswordView;

import toggles.ToggleRows;

public final class MultiComposeCall implements Function2 {
    // selects which composable is restarted and how the stored values are cast
    public final int variant;
    /**
     * Slot whose type depends on the variant: a Set for 0, a Modifier for 1, 8 and 9, an
     * ImageFormatChoice for 2, a LoadState for 3, a PopupPositionProvider for 4, a Shape for 5, an
     * ImageVector for 6 and a Device for 7.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * Every target takes this one boolean; each case passes it in the position its target expects.
     */
    public final boolean flag;
    public final Object action;
    /**
     * Holds a function for 0, 4, 5 and 6, a String for 1, a Modifier for 2, an ImageVector for 3,
     * a ConnectSource for 7, a CreateAccountForm for 8 and a PasswordResetForm for 9.
     */
    public final Object content;
    public final int changed;

    /**
     * Sets variant 2; the modifier is stored in the content slot, not in primary.
     */
    public MultiComposeCall(ImageFormatChoice primary, String secondary, boolean flag, Function0 action, Modifier content, int changed) {
        this.variant = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.action = action;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Sets variant 3; the icon goes into content and the second callback into secondary.
     */
    public MultiComposeCall(LoadState primary, boolean flag, ImageVector content, Function0 action, Function0 secondary, int changed) {
        this.variant = 3;
        this.primary = primary;
        this.flag = flag;
        this.content = content;
        this.action = action;
        this.secondary = secondary;
        this.changed = changed;
    }

    /**
     * Sets variant 9, which invoke handles in its default branch by calling ForgotPasswordScreen.
     */
    public MultiComposeCall(Modifier primary, WindowSize secondary, boolean flag, PasswordResetForm content, Function0 action, int changed) {
        this.variant = 9;
        this.primary = primary;
        this.secondary = secondary;
        this.flag = flag;
        this.content = content;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Sets variant 1; the first string is stored in secondary and the second in content, matching
     * ValueRow's order.
     */
    public MultiComposeCall(Modifier primary, Function0 action, String secondary, String content, boolean flag, int changed) {
        this.variant = 1;
        this.primary = primary;
        this.action = action;
        this.secondary = secondary;
        this.content = content;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * General constructor whose casts suit variants such as 4 and 6: its second argument goes into
     * action and its third into secondary. The variant must be paired with values of the types its
     * case in invoke casts to, otherwise invoke throws ClassCastException.
     */
    public MultiComposeCall(Object primary, Object action, Object secondary, boolean flag, Function content, int changed, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.action = action;
        this.secondary = secondary;
        this.flag = flag;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Second general constructor, whose order suits variants such as 7 and 8: the second argument
     * goes into secondary, the third into content and the function into action. Because Function0
     * extends kotlin.Function, Java picks this overload whenever the fifth argument is statically
     * a Function0.
     */
    public MultiComposeCall(Object primary, Object secondary, Object content, boolean flag, Function0 action, int changed, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.secondary = secondary;
        this.content = content;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Sets variant 0 for FilterTypeSelection; the two Function0 values go into action and then
     * secondary, in the order they are given.
     */
    public MultiComposeCall(Set primary, boolean flag, Function0 action, Function0 secondary, Function1 content, int changed) {
        this.variant = 0;
        this.primary = primary;
        this.flag = flag;
        this.action = action;
        this.secondary = secondary;
        this.content = content;
        this.changed = changed;
    }

    /**
     * Sets variant 5; the flag comes first here as well as in the call that case 5 makes.
     */
    public MultiComposeCall(boolean flag, Shape primary, Function0 action, TimePickerColors secondary, Function3 content, int changed) {
        this.variant = 5;
        this.flag = flag;
        this.primary = primary;
        this.action = action;
        this.secondary = secondary;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Worked example: a stored changed of 6 becomes 7 before updateChangedFlags, and
                // the received integer plays no part.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CatalogOptionsPages.FilterTypeSelection((Set) this.primary, this.flag, (Function0) this.action, (Function0) this.secondary, (Function1) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Both ValueRow strings come from shared slots, secondary first and content
                // second.
                String content = (String) this.content;
                boolean flag = this.flag;
                FormViews.ValueRow((Modifier) this.primary, (Function0) this.action, (String) this.secondary, content, flag, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // In this variant the modifier is read from content, where the variant 2
                // constructor put it.
                ImageFormatChoice imageFormat = (ImageFormatChoice) this.primary;
                Function0 onClick = (Function0) this.action;
                Modifier modifier = (Modifier) this.content;
                ImageFormatCellKt.ImageFormatCell(imageFormat, (String) this.secondary, this.flag, onClick, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function0 action = (Function0) this.action;
                Function0 secondary = (Function0) this.secondary;
                LoadingButtons.LoadingButton((LoadState) this.primary, this.flag, (ImageVector) this.content, action, secondary, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Cases 4 and 5 differ from the rest: the received integer is kept and passed on,
            // changed is forwarded without modification, and the call's return value is returned
            // instead of Unit.
            case 4: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                Function2 content = (Function2) this.content;
                int changed = this.changed;
                return BasicTooltipKt.d((PopupPositionProvider) this.primary, (BasicTooltipState) this.action, (CoroutineScope) this.secondary, this.flag, content, changed, composer, intValue);
            }
            case 5: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                Function3 content = (Function3) this.content;
                int changed = this.changed;
                return TimePickerKt.u(this.flag, (Shape) this.primary, (Function0) this.action, (TimePickerColors) this.secondary, content, changed, composer, intValue);
            }
            case 6: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The two strings are read from action and then secondary, so a general
                // constructor must store them in that order.
                ToggleRows.IconToggleRow((ImageVector) this.primary, (String) this.action, (String) this.secondary, this.flag, (Function1) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 7: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                boolean flag = this.flag;
                Function0 action = (Function0) this.action;
                // The connect source sits in content and the flag comes after it in the call.
                AddDeviceScreenKt.DeviceConnectionRow((Device) this.primary, (ConnectionStep) this.secondary, (ConnectSource) this.content, flag, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 8: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WindowSize windowSize = (WindowSize) this.secondary;
                boolean flag = this.flag;
                Function0 action = (Function0) this.action;
                // Uses the same slots as variant 9, except that the form type differs and the flag
                // follows the form instead of coming before it.
                CreateAccountView.CreateAccountScreen((Modifier) this.primary, windowSize, (CreateAccountForm) this.content, flag, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            // Handles variant 9 and any variant value not matched above.
            default: {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WindowSize windowSize = (WindowSize) this.secondary;
                PasswordResetForm form = (PasswordResetForm) this.content;
                Function0 action = (Function0) this.action;
                ForgotPasswordView.ForgotPasswordScreen((Modifier) this.primary, windowSize, this.flag, form, action, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
