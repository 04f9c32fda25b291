package messages

import org.koin.core.qualifier.Qualifier

/** A short message that the home screen shows with an action; [action] runs when it is taken. */
data class MessagePrompt(val text: String, val action: () -> Unit)

/** An information dialog's text. */
data class InfoPrompt(val title: String, val text: String)

/** A request to show a detail dialog, whose view model Koin resolves under [qualifier]. */
data class DetailRequest(val qualifier: Qualifier, val title: String)
