/*
 * Tracks the rating UI state. submitRating records the previous rating (-1 if none) and the new
 * rating under "rating_rate_change".
 */
package app.objectinfo

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.discovery.AnalyticsTracker

class RatingViewModel(application: Application) : AndroidViewModel(application) {
    val ratingMode = MutableLiveData(RatingAction.Rating)
    val previousRating = MutableLiveData(-1)
    val ratingSubmitted = MutableLiveData(false)

    fun submitRating(newRating: Int) {
        val analyticsTracker = AnalyticsTracker.getInstance()
        val dataBundle = Bundle()
        dataBundle.putInt("previous", previousRating.value ?: -1)
        dataBundle.putInt("new", newRating)
        analyticsTracker.addDeviceInfo(dataBundle, "rating_rate_change")
        // After logging, the new rating becomes the previous one, so the next submission reports
        // it as "previous".
        previousRating.postValue(newRating)
        ratingSubmitted.postValue(true)
    }}
