/*
 * Job service that runs each scheduled job through WitsJobTask on a background coroutine. When the
 * service is created, it gives the shared RepositoryManager a Firebase Analytics instance and then
 * marks analytics as ready.
 */
package com.fentavel.valrevik.services

import a3.WitsJobTask
import android.app.job.JobParameters
import android.app.job.JobService
import com.google.firebase.analytics.FirebaseAnalytics
import com.fentavel.valrevik.unicore.repository.manager.RepositoryManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WITSService : JobService() {
    override fun onStartJob(params: JobParameters): Boolean {
        GlobalScope.launch {
            WitsJobTask(this@WITSService, params)
        }

        // Returning true tells the system the job is still running after this method returns.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()

        val manager = RepositoryManager.instance.get() as RepositoryManager

        manager.analytics = FirebaseAnalytics.getInstance(this)
        manager.analyticsReady = true
    }
}
