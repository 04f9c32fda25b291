/*
 * Serializable holder for a view point that is null by default.
 */
package fennerex.models

import kotlinx.serialization.Serializable

@Serializable
public data class PFTargetLock(
  public val viewPoint: PFViewPoint? = null,
) {
}
