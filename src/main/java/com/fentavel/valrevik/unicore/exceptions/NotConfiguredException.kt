package com.fentavel.valrevik.unicore.exceptions

/**
 * Exception thrown if the item to access is not properly configured
 */
class NotConfiguredException : Exception {

    /**
     * The default constructor
     */
    constructor() : super("Try to access a not configured element")

    /**
     * Constructor with message
     * @param message the error message
     */
    constructor(message: String?) : super(message)

    /**
     * This always returns the default text, even when a custom message was passed to the
     * constructor.
     */
    override val localizedMessage: String
        get() = "Try to access a not configured element"
}
