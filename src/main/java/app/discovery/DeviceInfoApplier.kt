/*
 * Copies a received device-info message into the manager's currentState while holding
 * controller.lock, then schedules follow-up work once the lock is released. Each field is read
 * through fieldOffset, where a zero offset means the field is absent and a default applies. The
 * string at field 4 selects the telescope model by a case-insensitive code, and the colour byte at
 * field 20 is read only when that string is present. After the lock, DeviceInfoUpdateJob is
 * launched on ioScope and ObsaLinManager.enqueueJob is called for the same controller.
 */
package app.discovery

import app.telescope.protocol.DeviceConfiguration
import app.telescope.protocol.Message
import kotlinx.coroutines.launch

/**
 * Applies a received device-info (configuration) message
 * to the [ObsaLinManager]: model, colour, batch version, verified/calibrated
 * flags and the optional configuration table.
 */
class DeviceInfoApplier(
    private val controller : ObsaLinManager,
    private val update : Message,
) {

    fun apply() {
        synchronized(controller.lock,{
            kotlin.run{

                val `_o` = update.fieldOffset(4)
                if (`_o` != 0) {
                    val deviceModel = update.readString(update.position + `_o`)
                    if (deviceModel != null) {
                        // The match ignores case, so "EVS" and "evs" both give VALREVIK, and an
                        // unmatched code such as "e3a" gives TelescopeModel.UNKNOW.
                        controller.currentState.telescopeModel = (
                            if (deviceModel.equals("evs", ignoreCase = true)) { TelescopeModel.VALREVIK

                            } else if (deviceModel.equals("e1a", ignoreCase = true)) { TelescopeModel.EQUINOX

                            } else if (deviceModel.equals("e1b", ignoreCase = true)) { TelescopeModel.VALREVIK2

                            } else if (deviceModel.equals("e1c", ignoreCase = true)) { TelescopeModel.EQUINOX2

                            } else if (deviceModel.equals("e2a", ignoreCase = true)) { TelescopeModel.ODYSSEY_PRO
                            } else if (deviceModel.equals("e2b", ignoreCase = true)) { TelescopeModel.ODYSSEY
                            } else {
                                TelescopeModel.UNKNOW
                            }
                        )

                        val `modelColor__offset` = update.fieldOffset(20)

                        // The colour is read as an unsigned byte: 1 gives RED, while 0, an absent
                        // field or any other value such as 2 gives DEFAULT. When the model string
                        // is absent, both model and colour keep their previous values.
                        controller.currentState.telescopeModelColor = when((if (`modelColor__offset` != 0) update.buffer.get(update.position + `modelColor__offset`).toInt() and 0xFF else 0)) {
                            0 -> { TelescopeModelColor.DEFAULT}
                            1 -> { TelescopeModelColor.RED}
                            else -> { TelescopeModelColor.DEFAULT}
                        }


                    }
                }

            }

            (if (update.fieldOffset(4) != 0) update.readString(update.position + update.fieldOffset(4)) else null)?.let { controller.currentState.batchVersion = it }
            // For both verified and calibrated, any nonzero byte means true, and an absent field
            // sets the flag to false instead of keeping the old value.
            val `_o2` = update.fieldOffset(6)
            controller.currentState.verified = ((if ((if (`_o2` != 0) update.buffer.get(update.position + `_o2`) else 0.toByte()) != (0).toByte()) true else false))
            val `_o3` = update.fieldOffset(14)
            controller.currentState.calibrated = ((if ((if (`_o3` != 0) update.buffer.get(update.position + `_o3`) else 0.toByte()) != (0).toByte()) true else false))

            // The configuration table is reached through an indirect offset, and it is replaced
            // with null when field 16 is absent.
            controller.currentState.configuration = (  run {
                val _o = update.fieldOffset(16)
                if (_o != 0) {
                    DeviceConfiguration().apply {
                        __init(update.indirect(update.position + _o), update.buffer)
                    }
                } else {
                    null
                }})


        })
        controller.ioScope.launch {
            DeviceInfoUpdateJob(controller)
        }

        ObsaLinManager.enqueueJob(controller)
    }
}
