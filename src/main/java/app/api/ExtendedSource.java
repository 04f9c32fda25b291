/*
 * Declares ExtendedSource as a BootloaderMigrationStep subtype that adds no members.
 */
package app.api;

public interface ExtendedSource extends BootloaderMigrationStep {
}
