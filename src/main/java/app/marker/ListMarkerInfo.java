/*
 * Value object for a list marker holding its character, length and indent, compared and hashed on
 * all three fields.
 */
package app.marker;

import app.scopes.AppScopes;

public final class ListMarkerInfo {
    public final int markerIndent;
    public final int markerLength;
    public final char markerType;

    /**
     * Parameters come in the order type, length, indent, which differs from the field
     * declarations.
     */
    public ListMarkerInfo(char c, int i, int i2) {
        this.markerLength = i;
        this.markerType = c;
        this.markerIndent = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ListMarkerInfo)) {
            return false;
        }
        ListMarkerInfo listMarkerInfo = (ListMarkerInfo) obj;
        return this.markerLength == listMarkerInfo.markerLength && this.markerType == listMarkerInfo.markerType && this.markerIndent == listMarkerInfo.markerIndent;
    }

    @Override
    public final int hashCode() {
        // Folds as (length*31 + type hash)*31 + indent, where Character.hashCode is the char's
        // code.
        return Integer.hashCode(this.markerIndent) + ((Character.hashCode(this.markerType) + (Integer.hashCode(this.markerLength) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The indent value and the closing ')' are passed to AppScopes.appendAndClose to finish
        // the text.
        return AppScopes.appendAndClose(new StringBuilder("ListMarkerInfo(markerLength=").append(this.markerLength).append(", markerType=").append(this.markerType).append(", markerIndent="), this.markerIndent, ')');
    }
}
