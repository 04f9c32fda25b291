/*
 * Joins PropertyHolder and Executable without adding members of its own.
 */
package reflect;

public interface Function extends PropertyHolder, Executable {
}
