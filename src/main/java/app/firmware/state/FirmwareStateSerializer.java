/*
 * Returns the shared FirmwareReleaseConfigSerializer singleton as the KSerializer for
 * FirmwareReleaseConfig.
 */
package app.firmware.state;

import kotlinx.serialization.KSerializer;

public final class FirmwareStateSerializer {
   public final KSerializer<FirmwareReleaseConfig> serializer() {
      return FirmwareReleaseConfigSerializer.INSTANCE;
   }
}
