/*
 * Holds a policy provider together with its config as a final pair used as a value. equals needs
 * an identical runtime class and both fields equal per MapHelpers.objectsEqual, hashCode combines
 * the same two fields, and toString lists them under the labels provider and config.
 */
package app.tasks;

import java.util.Arrays;

import app.logging.MapHelpers;
import reflect.StringUtils;

public final class ProviderConfig {
  public final rpc.PolicyProvider provider;
  public final Object config;

  public ProviderConfig(rpc.PolicyProvider provider, Object config) {
    this.provider = provider;
    this.config = config;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }

    ProviderConfig otherPvd = (ProviderConfig) obj;
    return MapHelpers.objectsEqual(provider, otherPvd.provider)
        && MapHelpers.objectsEqual(config, otherPvd.config);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {provider, config});
  }

  @Override
  public String toString() {
    text.ToStringBuilder names = StringUtils.toStringHelper(this);
    names.add(provider, "provider");
    names.add(config, "config");
    return names.toString();
  }
}
