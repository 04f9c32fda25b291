package com.fentavel.uniModulesAndroid.uniFenneRex.helpers

/** Errors raised while fetching Wikipedia summaries and media lists.
 *
 *  `ArticleNotFound` drives the language fallback in
 *  [WikipediaClient.fetchSummary], which moves on to the next language when it is thrown. */
sealed class WikipediaSummaryError : Exception() {

    class InvalidURL : WikipediaSummaryError()
    /**
     * If the wrapped exception has no message, [message] reads "Network error: null".
     */
    data class NetworkError(val underlyingCause: Exception) : WikipediaSummaryError()
    class InvalidResponse : WikipediaSummaryError()
    class ArticleNotFound : WikipediaSummaryError()
    class NoContent : WikipediaSummaryError()

    /**
     * Exhaustive over the sealed cases, so a new subclass needs a branch here.
     */
    override val message: String
        get() = when (this) {
            is InvalidURL -> "Invalid URL"
            is NetworkError -> "Network error: ${underlyingCause.message}"
            is InvalidResponse -> "Invalid response"
            is ArticleNotFound -> "Article not found"
            is NoContent -> "No content"
        }
}
