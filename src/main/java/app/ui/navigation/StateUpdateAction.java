/*
 * Zero-argument action over one Compose state, where the kind fixed at construction picks what to
 * do. Some kinds write a fixed boolean or AccountScreenState value, some flip a boolean, and
 * others read the state as a string and return a check result. Setter kinds return Unit and
 * checker kinds return a Boolean. The caller must pair each kind with a state of the matching
 * type, or the cast fails with ClassCastException.
 */
package app.ui.navigation;

import android.util.Patterns;

import androidx.compose.runtime.MutableState;

import account.ui.AccountScreenState;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function0;

public final class StateUpdateAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateUpdateAction(int kind, MutableState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 3 go through MainNavigation.setFlagState instead of writing the
                // value directly.
                MainNavigation.setFlagState(this.state, true);
                return Unit.INSTANCE;
            case 1:
                MainNavigation.setFlagState(this.state, true);
                return Unit.INSTANCE;
            case 2:
                // Kinds 2, 6, 16 and 17 store true, and kinds 4, 5, 7, 9, 10, 11 and 13 store
                // false; kind 16 autoboxes to the same Boolean.TRUE.
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 3:
                MainNavigation.setFlagState(this.state, true);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 6:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                // Kinds 8 and 12 return the account screen to Main, while 14 and 15 switch it to
                // the password or email change screen.
                this.state.setValue(AccountScreenState.Main);
                return Unit.INSTANCE;
            case 9:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 12:
                this.state.setValue(AccountScreenState.Main);
                return Unit.INSTANCE;
            case 13:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 14:
                this.state.setValue(AccountScreenState.ChangePassword);
                return Unit.INSTANCE;
            case 15:
                this.state.setValue(AccountScreenState.ChangeEmail);
                return Unit.INSTANCE;
            case 16:
                this.state.setValue(true);
                return Unit.INSTANCE;
            case 17:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 18:
                // Surrounding whitespace is trimmed first, and the platform email pattern must
                // then match the whole remaining text; kind 28 performs the same check.
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim((CharSequence) (String) this.state.getValue()).toString());
                return matcher.matches();
            case 19:
                MutableState state = this.state;
                // Kinds 19, 21 and 26 flip the stored boolean; a null value throws
                // NullPointerException when unboxed.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 20:
                String str = (String) this.state.getValue();
                boolean z = false;
                // The loop keeps scanning after the first digit is found, and an empty string
                // yields false; for "ab3" the result is true.
                for (int i = 0; i < str.length(); i++) {
                    if (Character.isDigit(str.charAt(i))) {
                        z = true;
                    }
                }
                return Boolean.valueOf(z);
            case 21:
                MutableState state2 = this.state;
                state2.setValue(Boolean.valueOf(!((Boolean) state2.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 22:
                String str2 = (String) this.state.getValue();
                boolean z2 = false;
                for (int i2 = 0; i2 < str2.length(); i2++) {
                    // Kinds 22 and 23 use the same full scan to test for any lowercase or
                    // uppercase character, so "abc" gives true for 22 and false for 23.
                    if (Character.isLowerCase(str2.charAt(i2))) {
                        z2 = true;
                    }
                }
                return Boolean.valueOf(z2);
            case 23:
                String str3 = (String) this.state.getValue();
                boolean z3 = false;
                for (int i3 = 0; i3 < str3.length(); i3++) {
                    if (Character.isUpperCase(str3.charAt(i3))) {
                        z3 = true;
                    }
                }
                return Boolean.valueOf(z3);
            case 24:
                String str4 = (String) this.state.getValue();
                boolean z4 = false;
                for (int i4 = 0; i4 < str4.length(); i4++) {
                    // Any character that is neither a letter nor a digit counts, so "ab!" or "a b"
                    // returns true.
                    if (!Character.isLetterOrDigit(str4.charAt(i4))) {
                        z4 = true;
                    }
                }
                return Boolean.valueOf(z4);
            case 25:
                String str5 = (String) this.state.getValue();
                // Length is counted in UTF-16 units, so "abcdefgh" (8) passes and "abcdefg" (7)
                // fails.
                return str5.length() >= 8;
            case 26:
                MutableState state3 = this.state;
                state3.setValue(Boolean.valueOf(!((Boolean) state3.getValue()).booleanValue()));
                return Unit.INSTANCE;
            case 27:
                // Pattern.matches needs the whole string to match, and the surrounding .* lets one
                // ASCII digit anywhere pass; unlike kind 20, it ignores non-ASCII digits.
                return Boolean.valueOf(Pattern.matches(".*[0-9]+.*", (String) this.state.getValue()));
            case 28:
                Matcher matcher2 = Patterns.EMAIL_ADDRESS.matcher(StringsKt.trim((CharSequence) (String) this.state.getValue()).toString());
                return matcher2.matches();
            default:
                // Any kind above 28 falls here and returns whether at least one ASCII letter from
                // a to z appears.
                return Boolean.valueOf(Pattern.matches(".*[a-z]+.*", (String) this.state.getValue()));
        }
    }
}
