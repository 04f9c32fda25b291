/*
 * Empty abstract base class; ResumableContinuation extends it and inherits nothing.
 */
package app2;

public abstract class BootloaderMigrationStep {
}
