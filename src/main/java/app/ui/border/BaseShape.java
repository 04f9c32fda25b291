/*
 * Abstract SheetTint subtype with no members of its own.
 */
package app.ui.border;

public abstract class BaseShape extends SheetTint {
}
