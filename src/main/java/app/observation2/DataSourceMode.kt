package app.observation2

/** Where the observation image comes from: the live view, or enhanced vision (stacking). */
enum class DataSourceMode { Live, Enhance }
