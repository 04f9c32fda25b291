/*
 * Holds fixed layout values for the home sheet. The only constructor sets sheet height 0, toolbar
 * opacity 1 and bottom inset 0, and the fields are final, so every instance equals every other and
 * all share one hash. equals, hashCode and toString also carry an animation duration that is a
 * constant, not a field.
 */
package app.home;

import androidx.collection.a_2;
import androidx.compose.ui.unit.Dp;

import app.text.Strings;

public final class HomeSheetLayout {
    public final float sheetHeight;
    public final float toolbarOpacity;
    public final float safeAreaBottomInset;

    public HomeSheetLayout() {
        float sheetHeightDp = (float) (0);
        float safeAreaBottomInsetDp = (float) (0);
        this.sheetHeight = sheetHeightDp;
        this.toolbarOpacity = 1.0F;
        this.safeAreaBottomInset = safeAreaBottomInsetDp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HomeSheetLayout)) {
            return false;
        }
        HomeSheetLayout homeSheetLayout = (HomeSheetLayout) other;
        // the animation duration is always 0.0
        return Float.compare(this.sheetHeight, homeSheetLayout.sheetHeight) == 0 && Float.compare(0.0F, 0.0F) == 0 && Float.compare(this.toolbarOpacity, homeSheetLayout.toolbarOpacity) == 0 && Float.compare(this.safeAreaBottomInset, homeSheetLayout.safeAreaBottomInset) == 0;
    }

    @Override
    public final int hashCode() {
        // Feeds the same values that equals compares, in the same order, starting from the sheet
        // height and the constant 0.0F.
        int b = a_2.c(0.0F, Float.hashCode(this.sheetHeight) * 31, 31);
        int c = a_2.c(this.toolbarOpacity, b, 31);
        return Float.hashCode(this.safeAreaBottomInset) + c;
    }

    @Override
    public final String toString() {
        // A NaN height prints as Dp.Unspecified. With the constructor's values, both pieces read
        // 0.0.dp and toolbarOpacity prints 1.0.
        String strTostringImpl = (Float.isNaN(this.sheetHeight) ? "Dp.Unspecified" : this.sheetHeight + ".dp");
        String strTostringImpl2 = (Float.isNaN(this.safeAreaBottomInset) ? "Dp.Unspecified" : this.safeAreaBottomInset + ".dp");
        StringBuilder sbT = Strings.startBuilder("HomeSheetLayout(sheetHeight=", strTostringImpl, ", animationDuration=0.0, toolbarOpacity=");
        sbT.append(this.toolbarOpacity);
        sbT.append(", safeAreaBottomInset=");
        sbT.append(strTostringImpl2);
        sbT.append(")");
        return sbT.toString();
    }
}
