package valrevik

/** What became of a request for telescope control: it was taken, or it failed. */
enum class MasterState {
    MasterTaken,
    Error,
}
