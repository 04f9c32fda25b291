package app.uni.models

/** The place the catalog screen is shown from; the screen reads its kind (embedded, full screen, terrestrial only). */
interface UniCatalogRoute
