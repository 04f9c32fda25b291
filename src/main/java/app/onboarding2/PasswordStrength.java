/*
 * An immutable record of five password checks, one flag each, with value equality, a hash and a
 * labeled string form. DEFAULT has every check false.
 */
package app.onboarding2;

import androidx.collection.a_2;

import app.text.Strings;

public final class PasswordStrength {

    public final static PasswordStrength DEFAULT =
            new PasswordStrength(false, false, false, false, false);

    public final boolean hasOneCap;
    public final boolean hasOneLowercase;
    public final boolean hasOneNumber;
    public final boolean hasOneSpecCharacter;
    public final boolean hasRequiredMinimumSize;

    /**
     * Parameter order differs from field order: number, cap, lowercase, minimum size, then special
     * character. Positional calls must follow this list, not the field list above.
     */
    public PasswordStrength(boolean hasOneNumber, boolean hasOneCap, boolean hasOneLowercase, boolean hasRequiredMinimumSize, boolean hasOneSpecCharacter) {
        this.hasOneNumber = hasOneNumber;
        this.hasOneCap = hasOneCap;
        this.hasOneLowercase = hasOneLowercase;
        this.hasRequiredMinimumSize = hasRequiredMinimumSize;
        this.hasOneSpecCharacter = hasOneSpecCharacter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PasswordStrength)) {
            return false;
        }
        PasswordStrength b = (PasswordStrength) obj;
        // Two results are equal only when all five flags match.
        return this.hasOneNumber == b.hasOneNumber && this.hasOneCap == b.hasOneCap && this.hasOneLowercase == b.hasOneLowercase && this.hasRequiredMinimumSize == b.hasRequiredMinimumSize && this.hasOneSpecCharacter == b.hasOneSpecCharacter;
    }

    @Override
    public final int hashCode() {
        // Starts from hasOneNumber's hash times 31 and passes it, with 31 and the next three flags
        // in constructor order, through three nested a_2.g calls. It then adds
        // hasOneSpecCharacter's hash.
        return Boolean.hashCode(this.hasOneSpecCharacter) + a_2.g(a_2.g(a_2.g(Boolean.hashCode(this.hasOneNumber) * 31, 31, this.hasOneCap), 31, this.hasOneLowercase), 31, this.hasRequiredMinimumSize);
    }

    @Override
    public final String toString() {
        // Labels the flags in constructor order under the prefix PasswordStrengthData.
        return Strings.appendLast(new StringBuilder("PasswordStrengthData(hasOneNumber=").append(this.hasOneNumber)
                .append(", hasOneCap=").append(this.hasOneCap).append(", hasOneLowercase=").append(this.hasOneLowercase)
                .append(", hasRequiredMinimumSize=").append(this.hasRequiredMinimumSize)
                .append(", hasOneSpecCharacter="), this.hasOneSpecCharacter, ")");
    }
}
