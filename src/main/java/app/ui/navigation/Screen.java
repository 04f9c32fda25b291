/*
 * Base for navigation destinations, each holding an immutable route string.
 */
package app.ui.navigation;

public abstract class Screen {
    public final String route;

    public Screen(String screen) {
        this.route = screen;
    }
}
