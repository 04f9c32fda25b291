package app.valrevik

data class ObservationInfos(
    val id: String,                  // To identify the item
    val observationTypeIcon: Int,    // Resource ID for the image
    val title: String,
    val date: String,
    val startDate: String,
    val endDate: String,
    val uploadProgress: Float,
    val filename: String?
)
