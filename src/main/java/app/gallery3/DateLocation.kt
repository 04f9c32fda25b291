/*
 * Holds a formatted date string and a separately formatted time string.
 */
package app.gallery3

data class DateLocation(val date: String, val hour: String)
