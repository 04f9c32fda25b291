package galbetec.ui.components

import app.http.WikipediaSummary

/** Where the Wikipedia card's summary stands: loading, failed (with a retry), or loaded. */
sealed class WikipediaSummaryState

object LoadingSummary : WikipediaSummaryState()

object StatusMessage : WikipediaSummaryState()

data class LoadedSummary(val summary: WikipediaSummary) : WikipediaSummaryState()

/** The state a new load starts from. */
val Initializing: WikipediaSummaryState get() = LoadingSummary
