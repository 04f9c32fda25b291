/*
 * Builds two lookup tables that turn an enum ordinal into a small case number, one for
 * PlaylistStatus and one for PlaylistResult. An ordinal with no entry reads 0. Each table is sized
 * from its enum's values() length when the class is initialized. The status table maps ordinals 0
 * to 3 onto cases 1 to 4. The result table maps ordinals 0, 1 and 2 onto cases 1 to 3 and ordinal
 * 5 onto case 4, so ordinals 3 and 4 stay 0.
 */
package app.playlist;

import device.protocol.PlaylistResult;
import device.protocol.PlaylistStatus;
import enums.PlaylistResultCompanion;
import enums.PlaylistStatusCompanion;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$device$protocol$PlaylistStatus;
    public static final int[] $SwitchMap$device$protocol$PlaylistResult;

    static {
        int[] statusOrdinals = new int[PlaylistStatus.values().length];
        try {
            PlaylistStatusCompanion companion = PlaylistStatus.companion;
            // Each write sits in its own try block, so a NoSuchFieldError on one entry still
            // leaves the other entries filled.
            statusOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistStatusCompanion companion = PlaylistStatus.companion;
            statusOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistStatusCompanion companion = PlaylistStatus.companion;
            statusOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistStatusCompanion companion = PlaylistStatus.companion;
            statusOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$device$protocol$PlaylistStatus = statusOrdinals;
        int[] resultOrdinals = new int[PlaylistResult.values().length];
        try {
            PlaylistResultCompanion companion = PlaylistResult.companion;
            resultOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistResultCompanion companion = PlaylistResult.companion;
            resultOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistResultCompanion companion = PlaylistResult.companion;
            resultOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            PlaylistResultCompanion companion = PlaylistResult.companion;
            resultOrdinals[5] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$device$protocol$PlaylistResult = resultOrdinals;
    }
}
