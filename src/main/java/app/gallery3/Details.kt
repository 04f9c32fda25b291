/*
 * Holds display-ready resolution text and file-size text for one picture.
 */
package app.gallery3

data class Details(val resolution: String, val weight: String)
