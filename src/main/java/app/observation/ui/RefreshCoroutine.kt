/*
 * Suspends until commandService.park2() returns; nothing else happens here.
 */
package app.observation.ui

import command.CommandService

suspend fun refreshCoroutine(commandService: CommandService) {
    commandService.park2()
}
