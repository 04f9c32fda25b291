package com.fentavel.common.utils

class NotConfiguredException : Exception {

    constructor() : super("Try to access a not configured element")
    /**
     * Returns the message set by the constructor, or the fixed text when none is set.
     */
    override fun getLocalizedMessage(): String =
        message ?: "Try to access a not configured element"

    constructor(error: String) : super(error)
}
