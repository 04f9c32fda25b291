/*
 * Handles data received from the device, in one of two modes chosen by kind. Kind 1 parses a
 * buffer-size response into the transport's mtu and warns when the size is below 70. Any other
 * kind pushes the raw response bytes onto the transport's receive channel. For any kind,
 * onDeviceFound logs that MTU negotiation failed and enqueues the same n(3) request that
 * cancelAndDisconnect uses.
 */
package app.dfu.transport;

import bledata.ReceivedData;

import bluetooth.DeviceScanCallback;

import channels.McuMgrChannels;

import params.BufferSizeResponse;

import response.McuMgrResponse;

import android.bluetooth.BluetoothDevice;

import kotlinx.coroutines.channels.ChannelResult;

import no.nordicsemi.android.ble.n;

public final class ResponseCallback implements DeviceScanCallback {

	public final int kind;
	public final McuMgrBleTransport transport;

	public ResponseCallback(int kind, McuMgrBleTransport transport) {
        this.kind = kind;
        this.transport = transport;
	}

	public void onResponseReceived(ReceivedData data) {
		switch (this.kind) {
			case 1: {
				McuMgrBleTransport transport = this.transport;
				byte[] value = data.value;
				// A null value, or one of 14 bytes or fewer, skips parsing and keeps the current
				// mtu. The size check below runs either way. For example, if mtu is still 0, the
				// warning is logged.
				if (value != null && value.length > 14) {
					try {
						transport.mtu = ((BufferSizeResponse) McuMgrResponse.fromBytes(value, BufferSizeResponse.class)).bufSize;
					} catch (Exception e) {
						// keep the previous packet size when the response cannot be parsed
					}
				}
				if (transport.mtu < 70) {
					transport.a(5, "Maximum packet size too small for some features i.e. DFU");
				}
				return;
			}
			default: {
				McuMgrChannels channels = this.transport.channels;
				byte[] value = data.value;
				// trySend never suspends. A full buffer throws here rather than dropping the
				// response. A null value, or channels already cleared by a disconnect, drops the
				// response without error.
				if (value != null && channels != null && !ChannelResult.isSuccess_impl(channels.receiveChannel.trySend_JP2dKIU(value))) {
					throw new IllegalStateException("Cannot receive response, receive channel buffer is full.");
				}
				return;
			}
		}
	}

	@Override
	public void onDeviceFound(BluetoothDevice bluetoothDevice, int status) {
		McuMgrBleTransport transport = this.transport;
		transport.a(5, "Failed to negotiate MTU, disconnecting...");
		n request = new n(3);
		request.g(transport.b);
		request.a();
	}
}
