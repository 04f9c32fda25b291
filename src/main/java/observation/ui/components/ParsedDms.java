/*
 * An immutable value that holds a sign and degrees, arcminutes and arcseconds as ints. Equality
 * and hashing compare all four fields in order.
 */
package observation.ui.components;

public final class ParsedDms {
    public final int sign;
    public final int degrees;
    public final int arcminutes;
    public final int arcseconds;

public ParsedDms(int sign, int degrees, int arcminutes, int arcseconds) {
    this.sign = sign;
    this.degrees = degrees;
    this.arcminutes = arcminutes;
    this.arcseconds = arcseconds;
}

@Override
public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof ParsedDms)) return false;
    ParsedDms dec = (ParsedDms)other;
    if (this.sign != dec.sign) return false;
    if (this.degrees != dec.degrees) return false;
    if (this.arcminutes != dec.arcminutes) return false;
    return this.arcseconds == dec.arcseconds;
}

@Override
public int hashCode() {
    // The hash folds the fields in order using a factor of 31. For example, sign 1, degrees 2,
    // arcminutes 3 and arcseconds 4 give 31, then 1023, then 31806, and finally 31810. Large
    // values wrap silently on int overflow.
    int result = Integer.hashCode(this.sign) * 31;
    result = (result + Integer.hashCode(this.degrees)) * 31;
    result = (result + Integer.hashCode(this.arcminutes)) * 31;
    return Integer.hashCode(this.arcseconds) + result;
}

@Override
public String toString() {
    // Lists the four fields in declaration order after the prefix as written.
    return new StringBuilder("DecParsed(sign=")
            .append(this.sign).append(", degrees=").append(this.degrees).append(", arcminutes=").append(this.arcminutes)
            .append(", arcseconds=").append(this.arcseconds).append(")").toString();
}
}
