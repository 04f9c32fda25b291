/*
 * Pairs a fixed name with a public enabled flag that callers change directly; the flag starts
 * false.
 */
package app.bluetooth;

public final class Tag {
    public boolean enabled;
    public final String name;

    public Tag(String name) {
        this.name = name;
    }
}
