/*
 * Maps each IxraNixFirmwareVariant ordinal to a switch index: 1 for Prod, 2 for Dev, and 0 for any
 * other constant.
 */
package app.debug2;

import com.fentavel.valrevik.network.IxraNixFirmwareVariant;

public abstract class FirmwareVariantSwitchMap {
    public static final int[] variantSwitchMap;

    static {
        int[] iArr = new int[IxraNixFirmwareVariant.values().length];
        // Catching NoSuchFieldError lets initialization complete even when a constant is missing
        // at runtime; its slot then stays 0.
        try {
            iArr[IxraNixFirmwareVariant.Prod.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[IxraNixFirmwareVariant.Dev.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        variantSwitchMap = iArr;
    }
}
