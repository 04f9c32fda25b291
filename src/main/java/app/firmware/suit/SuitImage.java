package app.firmware.suit;

import io.runtime.mcumgr.exception.McuMgrException;

/**
 * Keeps the whole file as data and the extracted digest as hash. Both arrays are stored as given,
 * without copying.
 */
public final class SuitImage implements ImageSource {

    public final byte[] data;
    public final byte[] hash;

    public SuitImage(final byte[] hash,
                     final byte[] data) {
        this.hash = hash;
        this.data = data;
    }

    /**
     * Parses a full SUIT image.
     *
     * @param file a SUIT file to be parsed.
     * @return the parsed SUIT image
     * @throws McuMgrException if the file is not a valid SUIT file
     */
    public static SuitImage parse(final byte[] file) throws McuMgrException {
        // Require SUIT envelope tag 107
        if (file.length < 2 || file[0] != (byte) 0xD8 || file[1] != 0x6B) {
            // An empty or one-byte file also fails here.
            throw new McuMgrException("Invalid SUIT image");
        }

        // Search for the pattern 82 2F 58 20, followed by the digest
        int digestLen = 32;
        int digestIndex = -1;
        // The bound leaves room for the 4 pattern bytes plus the 32 digest bytes, so a file
        // shorter than 36 bytes never enters the loop and throws below.
        for (int i = 0; i <= file.length - digestLen - 4; ++i) {
            // In CBOR, 58 20 introduces a byte string of 32 bytes, which matches digestLen.
            if (
                    file[i] == (byte) 0x82 &&
                            file[i + 1] == 0x2F &&
                            file[i + 2] == 0x58 &&
                            file[i + 3] == 0x20) {
                // Only the first match is used; later occurrences are ignored.
                digestIndex = i + 4;
                break;
            }
        }
        if (digestIndex == -1) {
            throw new McuMgrException("Invalid SUIT image");
        }
        byte[] digest = new byte[digestLen];
        System.arraycopy(file, digestIndex, digest, 0, digestLen);

        // The hash is the extracted 32 bytes, while data is the entire file including the
        // envelope.
        return new SuitImage(digest, file);
    }

    @Override
    public byte[] getHash() {
        return hash;
    }

    @Override
    public boolean isEncrypted() {
        // Always false for this image type.
        return false;
    }

    @Override
    public byte[] getData() {
        return data;
    }

}
