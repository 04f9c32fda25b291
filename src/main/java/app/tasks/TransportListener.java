/*
 * Callbacks for wrapping a job and for two shutdown notifications, each carrying a CallStatus.
 */
package app.tasks;

public interface TransportListener extends KnownPeripheral {
  Runnable wrapCallback(BeginJob appOpenSendReceiver);
  void onShutdown(rpc.CallStatus status);
  void onTransportShutdown(rpc.CallStatus status);
}
