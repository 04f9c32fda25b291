package app.ui3

/** How the sky window sheet is presented: Clear (a sheet with its handle) or Solid. */
enum class KnownPeripheral { Clear, Solid }
