package app.objectinfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The view model of the main activity, which the telescope state manager keeps as its listener. */
class MainViewModel(application: Application) : AndroidViewModel(application)
