/*
 * Turns a list of notifications into ObservationInfo rows for StatusViewModel and drives its
 * refreshing flag. onListUpdated filters the list, works out each row's progress, dates and title
 * on a background dispatcher, then publishes list, completed count and refreshing state on the
 * main dispatcher. onStop records lastUpdateTime, which StatusViewModel uses to throttle
 * refreshes. When showProgressBar is set, publishing waits so the spinner lasts about two seconds
 * from updateTime.
 */
package app.valrevik

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.bodies.query.SkyDatabaseManager
import app.discovery.CaptureResult
import app.discovery.ListUpdateListener
import app.telescope.protocol.Notification as Notification2
import app.ui.scaffold.EvUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import mivelor.AppContext

/**
 * updateTime is an elapsedRealtime reading taken when the callback is created; the minimum spinner
 * time is measured from it.
 */
internal class StatusCallback(
    private val showProgressBar: Boolean,
    private val viewModel: StatusViewModel,
    private val updateTime: Long
) : ListUpdateListener {
    override fun onStart() {
        viewModel.isRefreshing.value = false
    }

    override fun onListUpdated(list: ArrayList<Notification2>) {
        // The mapping runs off the main thread; the view model's flows are only written from the
        // Main launch at the end.
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            var completedProgress = 0
            // One formatter serves all three dates of every row, in the device locale.
            val current = SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault())
            val newList2 = ArrayList<Notification2>()
            for (newItem in list) {
                val item = newItem.notification
                // Keeps items with subject below 17 and status below 19 that either have subject 2
                // or 10, or a status other than 0, 1 and 13; e.g. subject 3 with status 1 is
                // dropped, subject 2 with status 1 is kept.
                if (item.subject < 17 && item.status < 19 && (item.subject == 2.toByte() || item.subject == 10.toByte() || (item.status != 0.toByte() && item.status != 1.toByte() && item.status != 13.toByte()))) {
                    newList2.add(newItem)
                }

            }
            val newList = ArrayList<ObservationInfo>(newList2.size)
            for (newItem in newList2) {
                val newItem2 = newItem.notification
                var nightDuration = newItem2.nightDuration
                // Fall back to the overall duration when no night duration is set
                if (nightDuration == 0L) nightDuration = newItem2.duration
                val nightElapsed = newItem2.nightElapsed
                // Fraction done, e.g. 30 elapsed of 120 gives 0.25; when both durations are zero
                // it is 0, and it is not clamped at 1.
                val progress =
                    if (nightDuration == 0L) 0.0f else nightElapsed.toFloat() / nightDuration.toFloat()

                // Only an exact 1.0 counts as completed, so a ratio above 1 is not counted.
                if (progress == 1.0f) completedProgress++
                val date2: String = if (newItem2.timestamp == 0L) "???" else {
                    try {
                        current.format(Date(newItem2.timestamp))
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        ""
                    }
                }
                val date3: String = if (newItem2.time == 0L) "???" else {
                    try {
                        current.format(Date(newItem2.time))
                    } catch (e2: ParseException) {
                        e2.printStackTrace()
                        ""
                    }
                }
                val date4: String =
                    if (newItem2.date == 0L) "???" else {
                        try {
                            current.format(Date(newItem2.date))
                        } catch (e3: ParseException) {
                            e3.printStackTrace()
                            ""
                        }
                    }

                val title: String
                // Subject 3 rows are warnings: their own message wins, else the status picks a
                // report string, and any other status falls back to coordinates.
                if (newItem2.subject.toInt() == 3) {
                    if (!newItem2.message.isNullOrEmpty()) {
                        title = newItem2.message
                    } else {
                        title = when (newItem2.status) {
                            5.toByte() -> AppContext.context().getString(R.string.report_clear_calibration)
                            6.toByte() -> AppContext.context()
                                .getString(R.string.report_low_storage)

                            7.toByte() -> AppContext.context()
                                .getString(R.string.report_hot)

                            8.toByte() -> AppContext.context()
                                .getString(R.string.report_not_level)

                            10.toByte() -> AppContext.context()
                                .getString(R.string.report_rain)

                            18.toByte() -> AppContext.context()
                                .getString(R.string.report_problem)

                            0.toByte() -> AppContext.context()
                                .getString(R.string.report_low_battery)

                            else -> EvUtils.formatCoordinates(
                                newItem2.latitude,
                                newItem2.longitude
                            )
                        }
                    }
                } else {
                    // Other rows use the description, else the sky database's display name for a
                    // non-zero target code, else the coordinates.
                    if (!newItem2.description.isNullOrEmpty()) {
                        title = newItem2.description
                    } else {
                        val targetCode = newItem2.targetCode
                        title = if (targetCode != 0L) {
                            val objectDetails =
                                SkyDatabaseManager.sharedLock.getObjectDetails(
                                    targetCode
                                )
                            if (objectDetails != null) objectDetails.displayName else EvUtils.formatCoordinates(
                                newItem2.latitude,
                                newItem2.longitude
                            )
                        } else {
                            EvUtils.formatCoordinates(newItem2.latitude, newItem2.longitude)
                        }
                    }

                }
                // The row id falls back to a random UUID when serverId is null, while the last
                // argument keeps the raw, possibly null, serverId.
                newList.add(
                    ObservationInfo(
                        newItem.serverId ?: UUID.randomUUID().toString(),
                        if (newItem2.subject.toInt() == 3) R.drawable.baseline_warning_24 else R.drawable.ic_startool,
                        title,
                        date2,
                        date3,
                        date4,
                        progress,
                        newItem.serverId
                    )
                )
            }
            if (showProgressBar) {
                // Waits out the rest of 2000 ms since updateTime, e.g. 500 ms already passed gives
                // a 1500 ms delay; a negative value returns at once.
                delay(2000 - (SystemClock.elapsedRealtime() - updateTime))
            }

            launch(Dispatchers.Main) {
                viewModel.isRefreshing.value = false
                viewModel.itemList.value = newList
                viewModel.progress.value = completedProgress
            }
        }

   }

    /**
     * Only a non-null message ends the refreshing state.
     */
    override fun onMessage(result: CaptureResult, message: String?) {
        result.toString()
        if (message != null) {
            viewModel.isRefreshing.value = false
        }
    }

    /**
     * Marks refreshing only when the spinner was requested, and stores the time StatusViewModel
     * compares against its 2000 ms limit.
     */
    override fun onStop() {
        if (showProgressBar) {
            viewModel.isRefreshing.value = true
        }
        viewModel.lastUpdateTime = SystemClock.elapsedRealtime()
    }
}
