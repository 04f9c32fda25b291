package app.discovery

import app.telescope.protocol.Notification

/** A command callback that also receives the observations of a ListObservations response (type 78). */
interface ListUpdateListener : FrameSink {
    fun onListUpdated(items: ArrayList<Notification>)
}
