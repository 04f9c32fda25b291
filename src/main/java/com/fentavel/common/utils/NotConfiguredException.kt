package com.fentavel.common.utils

class NotConfiguredException : Exception {

    constructor() : super("Try to access a not configured element")
    /**
     * Always returns the fixed text, even when the String constructor set a different message.
     */
    override fun getLocalizedMessage(): String =
        "Try to access a not configured element"

    constructor(error: String) : super(error)
}
