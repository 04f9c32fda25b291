/*
 * A final buffers.TableReader subclass that declares no members of its own.
 */
package app.telescope.protocol;

public final class BlankTable extends buffers.TableReader {
}
