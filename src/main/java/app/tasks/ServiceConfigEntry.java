/*
 * Pairs a policy name with its raw config map as a value: both must be non-null at construction,
 * equals compares them by content, hashCode combines the same two fields so equal entries hash
 * alike, and toString prints both under their field names.
 */
package app.tasks;

import java.util.Arrays;
import java.util.Map;

import com.google.common.base.MoreObjects;

public final class ServiceConfigEntry {
  public final String policyName;

  // The policy's config.
  public final Map rawConfigValue;

  public ServiceConfigEntry(String policyName, Map rawConfigValue) {
    com.google.common.base.Preconditions.checkNotNull(policyName, "policyName");
    this.policyName = policyName;
    com.google.common.base.Preconditions.checkNotNull(rawConfigValue, "rawConfigValue");
    this.rawConfigValue = rawConfigValue;
  }

  @Override
  public boolean equals(Object o) {
    // An instanceof test suffices because the class is final; null fails it and returns false.
    if (o instanceof ServiceConfigEntry) {
      ServiceConfigEntry otherName = (ServiceConfigEntry) o;
      return policyName.equals(otherName.policyName)
          && rawConfigValue.equals(otherName.rawConfigValue);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {policyName, rawConfigValue});
  }

  @Override
  public String toString() {
    MoreObjects.ToStringHelper config = MoreObjects.toStringHelper(this);
    config.add("policyName", policyName);
    config.add("rawConfigValue", rawConfigValue);
    return config.toString();
  }
}
