/*
 * Wraps a WikipediaSummary in the Loaded subclass of ContentScreenAlt.
 */
package galbetec.ui.components

import app.http.WikipediaSummary

data class Loaded(val summary: WikipediaSummary) : ContentScreenAlt()
