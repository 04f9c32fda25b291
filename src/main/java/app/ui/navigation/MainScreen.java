/*
 * Defines three destinations, Home, Science and User, as shared Screen instances whose route is
 * the given name.
 */
package app.ui.navigation;

public final class MainScreen extends Screen {
    public static final MainScreen HOME = new MainScreen("Home");
    public static final MainScreen SCIENCE = new MainScreen("Science");
    public static final MainScreen USER = new MainScreen("User");

    public MainScreen(String path) {
        super(path);
    }
}
