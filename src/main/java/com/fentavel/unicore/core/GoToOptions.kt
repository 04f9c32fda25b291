package com.fentavel.unicore.core

/** The go-to options that ObservationViewModel reads from the telescope state (ObsaLin.options). */
class GoToOptions(var centeringEnabled: Boolean = true)
