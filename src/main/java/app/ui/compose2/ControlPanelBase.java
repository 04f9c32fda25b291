/*
 * An empty abstract base type that declares no fields or methods.
 */
package app.ui.compose2;

public abstract class ControlPanelBase {}
