/*
 * Pairs a string-resource label and a drawable icon with a displayed value.
 */
package app.gallery3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CaptureInfo(@StringRes val label: Int, val value: String, @DrawableRes val icon: Int)
