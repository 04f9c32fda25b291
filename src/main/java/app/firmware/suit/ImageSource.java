/*
 * Contract for a firmware image: its raw bytes, its digest, and whether it is encrypted.
 */
package app.firmware.suit;

public interface ImageSource {
    byte[] getData();

    byte[] getHash();

    boolean isEncrypted();
}
