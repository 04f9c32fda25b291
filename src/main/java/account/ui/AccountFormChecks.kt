package account.ui

import android.util.Patterns

/** A symbol for the password rules: anything that is not a letter or a digit. */
fun Char.isPasswordSpecial(): Boolean = !isLetterOrDigit()

/** The email check of the account forms (as ValidationCheck's): the trimmed text is an email address. */
fun emailValidation(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
