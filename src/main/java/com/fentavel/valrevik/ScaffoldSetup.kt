package com.fentavel.valrevik

import android.app.Application
import com.google.firebase.FirebaseApp

/**
 * Sets up the app's services before the rest of ValreVikApplication.onCreate uses them: the
 * default FirebaseApp, which Messaging, Analytics and Crashlytics read.
 */
object ScaffoldSetup {
    fun install(application: Application) {
        FirebaseApp.initializeApp(application)
    }
}
