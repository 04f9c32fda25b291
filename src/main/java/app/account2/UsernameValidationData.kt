/*
 * Pairs helper text with an error flag; the defaults are empty text and no error.
 */
package app.account2

data class UsernameValidationData(
    val helperText: String = "",
    val isError: Boolean = false
)
