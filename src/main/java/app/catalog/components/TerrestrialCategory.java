/*
 * Immutable value that holds a sectionId string and two ints, titleRes and iconRes; equality,
 * hashing and the text form are each built from all three.
 */
package app.catalog.components;

import androidx.collection.a_2;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

public final class TerrestrialCategory {
    public final String sectionId;
    public final int titleRes;
    public final int iconRes;

    public TerrestrialCategory(String sectionId, int titleRes, int iconRes) {
        this.sectionId = sectionId;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TerrestrialCategory)) {
            return false;
        }
        TerrestrialCategory category = (TerrestrialCategory) other;
        // sectionId is compared with String.equals, so a null sectionId on this instance throws
        // NullPointerException instead of comparing.
        return this.sectionId.equals(category.sectionId) && this.titleRes == category.titleRes && this.iconRes == category.iconRes;
    }

    @Override
    public final int hashCode() {
        // Draws on the same three fields that equals compares; a null sectionId throws
        // NullPointerException here too.
        return Integer.hashCode(this.iconRes) + a_2.d(this.titleRes, this.sectionId.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TerrestrialCategory(sectionId=");
        sb.append(this.sectionId);
        sb.append(", titleRes=");
        sb.append(this.titleRes);
        sb.append(", iconRes=");
        return k_2.k(this.iconRes, ")", sb);
    }
}
