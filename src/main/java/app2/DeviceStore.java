/*
 * Final class that declares no fields, methods or constructors.
 */
package app2;

public final class DeviceStore {
}
