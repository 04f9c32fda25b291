package app.media;

import java.util.ArrayList;

public interface MetadataCallback {
    /**
     * Raw ArrayList, so the element type is unchecked and receivers must cast each entry.
     */
    void onMetadata(ArrayList metadata);
}
