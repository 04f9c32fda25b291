/*
 * Routes each broadcast by receiverType. Type 0 forwards pairing requests with a decoded variant.
 * Type 1 waits for a connected network and type 3 waits for a ready host; each calls into Firebase
 * once, then unregisters itself. Type 4 validates measurement trigger notices and schedules work
 * for them. Every other type, 2 included, logs a pairing request through callback.a when the
 * request matches that callback's device. Each branch casts target to its own type, so a
 * mismatched target throws ClassCastException.
 */
package app.bluetooth.gatt

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.measurement.FeatureFlags
import app.measurement.MeasurementApp
import app.receivers.ReceiverHost
import app.tasks.RunnableDispatcher
import com.google.android.gms.internal.measurement.zzpn
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import no.nordicsemi.android.ble.c

// One receiver for several broadcasts; receiverType selects the handler and target holds its owner.
class MultiReceiver(val receiverType: Int) : BroadcastReceiver() {
    /**
     * The two secondary constructors differ only in argument order. Each assigns target after the
     * primary constructor has run.
     */
    constructor(receiverType: Int, target: Any?, flag: Boolean) : this(receiverType) {
        this.target = target
    }

    constructor(target: Any?, receiverType: Int) : this(receiverType) {
        this.target = target
    }

    /**
     * The field is read afresh on every broadcast. Branches 1 and 3 set it to null once they are
     * done.
     */
    public var target: Any? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        when (receiverType) {
            0 -> {
                // Any action other than the pairing request is ignored here.
                if (intent!!.action == "android.bluetooth.device.action.PAIRING_REQUEST") {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                    if (device != null) {
                        // A missing variant extra reads as -1. A variant that no Converters entry
                        // matches, by its value field, becomes UNKNOWN.
                        val variant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", -1)
                        ((Converters.entries.find { it.value == variant } ?: Converters.UNKNOWN)).also { variantType ->
                            (target as PairingEventHandler).invoke(device, variantType)
                        }
                    }
                }
            }

            1 -> {
                // Uses a nullable cast, so a cleared target makes later broadcasts do nothing.
                val reporter = target as ReceiverHost?
                if (reporter != null) {
                    val cm = reporter.context().getSystemService("connectivity") as ConnectivityManager?
                    val ni = cm?.getActiveNetworkInfo()

                    // While no network is connected, the receiver stays registered and waits for
                    // the next broadcast.
                    if (ni != null && ni.isConnected()) {
                        val instance = FirebaseInstanceId.j
                        FirebaseInstanceId.d(target as ReceiverHost, 0L)
                        (target as ReceiverHost).context().unregisterReceiver(this)
                        target = null
                    }
                }
            }

            3 -> {
                val subscriber = target as ReceiverHost?
                if (subscriber != null && subscriber.isReady) {
                    FirebaseMessaging.b(target as ReceiverHost, 0L)
                    (((target as ReceiverHost).service as FirebaseMessaging).c).unregisterReceiver(this)
                    target = null
                }
            }

            4 -> {
                val app = target as MeasurementApp
                // A null intent, a null action and an unexpected action each log a different
                // error. Each logger use is preceded by MeasurementApp.ensureInitialized on that
                // logger.
                if (intent == null) {
                    MeasurementApp.ensureInitialized(app.logger)
                    app.logger.errors.log("App receiver called with null intent")
                } else {
                    val action = intent.action
                    if (action == null) {
                        MeasurementApp.ensureInitialized(app.logger)
                        app.logger.errors.log("App receiver called with null action")
                    } else if (action != "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
                        MeasurementApp.ensureInitialized(app.logger)
                        app.logger.errors.log("App receiver called with unknown action")
                    } else if (zzpn.zza() && app.config.isEnabled(null, FeatureFlags.TRIGGERS_AVAILABLE)) {
                        MeasurementApp.ensureInitialized(app.logger)
                        app.logger.info.log("App receiver notified triggers are available")
                        MeasurementApp.ensureInitialized(app.scheduler)
                        // The work runs later on app.scheduler, not inside onReceive. payload is
                        // set before posting so the runnable already holds app when it runs.
                        app.scheduler.post(RunnableDispatcher(24).apply {
                            payload = app
                        })
                    }
                }
            }

            else -> {
                val device = intent!!.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                val callback = target as c

                // Both the callback's device and the intent's device must be present, and their
                // addresses must match. Requests for any other device are ignored.
                if (callback.b.g != null && device != null) {
                    val callbackDevice = callback.b.g
                    if (device.address == callbackDevice?.address) {
                        // Unlike branch 0, a missing variant defaults to 0, so it is logged as
                        // PAIRING_VARIANT_PIN. A missing key reads as -1.
                        val variant = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", 0)
                        val key = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_KEY", -1)

                        val variantName = when (variant) {
                            0 -> "PAIRING_VARIANT_PIN"
                            1 -> "PAIRING_VARIANT_PASSKEY"
                            2 -> "PAIRING_VARIANT_PASSKEY_CONFIRMATION"
                            3 -> "PAIRING_VARIANT_CONSENT"
                            4 -> "PAIRING_VARIANT_DISPLAY_PASSKEY"
                            5 -> "PAIRING_VARIANT_DISPLAY_PIN"
                            6 -> "PAIRING_VARIANT_OOB_CONSENT"
                            else -> "UNKNOWN ($variant)"
                        }

                        // For example, variant 2 with key 123456 logs "pairing variant:
                        // PAIRING_VARIANT_PASSKEY_CONFIRMATION (2); key: 123456", and variant 9
                        // shows "UNKNOWN (9) (9)".
                        callback.a(
                            3,
                            "[Broadcast] Action received: android.bluetooth.device.action.PAIRING_REQUEST, pairing variant: $variantName ($variant); key: $key"
                        )
                    }
                }
            }
        }
    }
}
