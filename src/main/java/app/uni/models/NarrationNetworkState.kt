/*
 * Pairs a track id with a narration issue, printed as UniNarrationNetworkState.
 */
package app.uni.models

public data class NarrationNetworkState(
    val trackId: String,
    val issue: NarrationIssue,
) {
    override fun toString(): String = "UniNarrationNetworkState(trackId=$trackId, issue=$issue)"
}
