/*
 * getItems returns the localized release notes from the config of a BackgroundUpdate or
 * BlockingUpdate. It returns null for the ClassicUpdate and NoUpdate singletons, and throws
 * NoWhenBranchMatchedException for any other subclass.
 */
package app.firmware.state;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;

public abstract class ArtifactSource {
   public final List getItems() {
      Object notes;
      if (this instanceof BackgroundUpdate) {
         notes = ((BackgroundUpdate)this).config.getLocalizedReleaseNotes();
      } else if (this instanceof BlockingUpdate) {
         notes = ((BlockingUpdate)this).config.getLocalizedReleaseNotes();
      } else {
         if (!this.equals(ClassicUpdate.INSTANCE) && !this.equals(NoUpdate.INSTANCE)) {
            throw new NoWhenBranchMatchedException();
         }

         notes = null;
      }

      return (List)notes;
   }
}
