/*
 * Exception that keeps its reason both as the message and as a readable property.
 */
package app.envision.session

class ReasonException(val reason: String) : Exception(reason)
