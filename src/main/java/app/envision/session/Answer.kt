/*
 * Wraps an Outcome so it can be passed wherever a Reply is expected.
 */
package app.envision.session

internal data class Answer(
    val outcome: Outcome,
) : Reply
