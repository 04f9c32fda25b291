package app.firmware.state;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public abstract class ArtifactSource {
   /**
    * Returns localized release notes for the two update kinds and null for the two singleton
    * states. Any other subclass throws, so a new subclass needs its own branch here.
    */
   public final List getItems() {
      Object notes;
      if (this instanceof BackgroundUpdate) {
         notes = FirmwareReleaseConfig.getLocalizedReleaseNotes(((BackgroundUpdate)this).config);
      } else if (this instanceof BlockingUpdate) {
         notes = FirmwareReleaseConfig.getLocalizedReleaseNotes(((BlockingUpdate)this).config);
      } else {
         if (!this.equals(AutoTapCoroutine.INSTANCE) && !this.equals(CalculateTerrainContinuation.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
         }

         notes = null;
      }

      return (List)notes;
   }
}
