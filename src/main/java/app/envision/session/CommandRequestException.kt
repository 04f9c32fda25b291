/*
 * Error for a failed command request. The command prints unsigned, so -1 shows as 65535.
 */
package app.envision.session

class CommandRequestException(reason: String, command: Short) :
    Exception("could not ask command ${command.toUShort()}: $reason")
