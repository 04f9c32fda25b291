package poi

/**
 * The POI categories that terrain data is downloaded and filtered by; each POI type falls in one by
 * the part of its kind before the first "." (FenneRexService.getCategory).
 */
enum class Category {
    NATURE,
    PLACE,
    HISTORIC,
    TOURISM,
    LEISURE,
    WATERWAY,
    AMENITY,
    OTHER,
}
