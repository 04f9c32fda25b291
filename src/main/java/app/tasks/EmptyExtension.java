/*
 * Subclasses the channel extension type without adding or overriding anything.
 */
package app.tasks;

public final class EmptyExtension extends rpc.ChannelExtension {
}
