package poi

/** The drawable of a kind of point of interest: icon_illu_ and the kind, as icon_illu_peak for a peak. */
val POIType.iconName: String
    get() = "icon_illu_" + key.substringAfter('.')
