/*
 * Suspends until commandService.powerOff() returns; nothing else happens here.
 */
package app.observation.ui

import command.CommandService

suspend fun observationRefreshCoroutine(commandService: CommandService) {
    commandService.powerOff()
}
