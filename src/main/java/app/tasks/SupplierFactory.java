/*
 * Supplies an object chosen by kind: 0 gives a new BitmapSection on every call, while any other
 * value returns the JVM's default ProxySelector.
 */
package app.tasks;

import java.net.ProxySelector;

public final class SupplierFactory implements supply.WrappedSerializableBase {
  public final int kind;

  public SupplierFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public Object get() {
    switch (kind) {
    case 0:
      return new BitmapSection();
    default:
      return ProxySelector.getDefault();
    }
  }
}
