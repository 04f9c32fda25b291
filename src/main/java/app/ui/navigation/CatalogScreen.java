/*
 * Defines the catalog destination as a Screen whose route is "Catalog".
 */
package app.ui.navigation;

public final class CatalogScreen extends Screen {
    public static final CatalogScreen CATALOG = new CatalogScreen("Catalog");

    public CatalogScreen(String path) {
        super(path);
    }
}
