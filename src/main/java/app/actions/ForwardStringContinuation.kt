package app.actions

import command.CommandService

/**
 * Passes the received string on to [CommandService.requestOperatorStatus] and returns its result.
 */
class ForwardStringContinuation(
    private val service: CommandService
) : suspend (String) -> Any? {
    /**
     * The result goes back unchanged, null included, and exceptions reach the caller.
     */
    override suspend operator fun invoke(value: String): Any? = service.requestOperatorStatus(value)
}
