/*
 * Fixed 128-bit UUIDs for the McuMgr BLE service and its characteristic, parsed once when the
 * class loads.
 */
package app.dfu.transport;

import java.util.UUID;

public final class BleUuids {

    public static final UUID MCU_MGR_SERVICE_UUID =
        UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");

    public static final UUID MCU_MGR_CHARACTERISTIC_UUID =
        UUID.fromString("DA2E7828-FBCE-4E01-AE9E-261174997C48");
}
