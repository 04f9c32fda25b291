/*
 * Abstract holder exposing one shared ObjectNamespace instance through its static Companion field.
 */
package app.widgets;

public abstract class Constants {

    public static final ObjectNamespace Companion = new ObjectNamespace();
}
