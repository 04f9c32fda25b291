/*
 * Marker interface that extends ValueProvider and adds no members.
 */
package provider.scoped;

import inject.ValueProvider;

public interface ScopedProviderContract extends ValueProvider {

}
