package app.media;

import java.util.ArrayList;

public interface MetadataCallback {
    /** The store's current pictures. */
    void onMetadata(ArrayList<PictureFileInfo> metadata);
}
