package app.ui.step

/** What an assistance item opens: a What's New version or a contextual article (app.tour2). */
abstract class StepContent
