package app2

/** A command code of the PF protocol, as RestrictedCodes lists the update family's codes. */
data class CommandNames(val code: Short)
