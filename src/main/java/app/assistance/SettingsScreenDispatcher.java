/*
 * Restarts one of ten settings or account screens under Compose, chosen by an index fixed at
 * construction. Each case ORs 1 into the saved changed flags, adjusts them with
 * updateChangedFlags, and calls the matching screen with the stored onClick callback and the
 * current Composer. Indices 0 to 8 map in order to licenses, location units, notifications,
 * privacy policy, terms of use, terrestrial data, account, change email and change password. Any
 * other value shows the forgot-password screen.
 */
package app.assistance;

import account.ui.AccountScreenKt;
import account.ui.ChangeEmailScreenKt;
import account.ui.ForgotPasswordKt;
import account.ui.UniAuthChangePasswordScreenKt;

public final class SettingsScreenDispatcher implements kotlin.jvm.functions.Function2 {
    
    public final int index;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int changed;

    /**
     * The parameter order is changed, index, onClick, which differs from the field order, so
     * callers must pass the flags first.
     */
    public SettingsScreenDispatcher(int changed, int index, kotlin.jvm.functions.Function0 onClick) {
        
        this.index = index;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        
        int i = this.index;
        // The Composer comes as the first argument of the restart call, and the cast throws
        // ClassCastException if anything else is passed.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        switch(i) {
            case 0:
                // The flags depend only on changed, so every case computes the same value.
                int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                UniLicensesScreen.Content(onClick, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                UniLocationUnitsScreenKt.uniLocationUnitsScreen(onClick, composer, updateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                UniNotificationsScreen.Content(onClick, composer, updateChangedFlags3);
                return kotlin.Unit.INSTANCE;
            case 3:
                int updateChangedFlags4 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PrivacyPolicyScreenKt.PrivacyPolicyScreen(onClick, composer, updateChangedFlags4);
                return kotlin.Unit.INSTANCE;
            case 4:
                int updateChangedFlags5 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TermsOfUseScreenKt.TermsOfUseScreen(onClick, composer, updateChangedFlags5);
                return kotlin.Unit.INSTANCE;
            case 5:
                int updateChangedFlags6 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                TerrestrialDataScreen.TerrestrialDataScreen(onClick, composer, updateChangedFlags6);
                return kotlin.Unit.INSTANCE;
            case 6:
                int updateChangedFlags7 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                AccountScreenKt.UniAuthAccountScreen(onClick, composer, updateChangedFlags7);
                return kotlin.Unit.INSTANCE;
            case 7:
                int updateChangedFlags8 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ChangeEmailScreenKt.ChangeEmailScreen(onClick, composer, updateChangedFlags8);
                return kotlin.Unit.INSTANCE;
            case 8:
                int updateChangedFlags9 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                UniAuthChangePasswordScreenKt.UniAuthChangePasswordScreen(onClick, composer, updateChangedFlags9);
                return kotlin.Unit.INSTANCE;
            // Reached for index 9 and for any value outside 0 to 8, including negative values.
            default:
                int updateChangedFlags10 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ForgotPasswordKt.UniAuthForgotPasswordScreen(onClick, composer, updateChangedFlags10);
                return kotlin.Unit.INSTANCE;
        }
    }
}
