/*
 * A comparator with two orderings chosen by `sortKind`. Kind 0 orders UniHubCollectionEntry by
 * `priority`, and any other value orders LocalizedArticle by `sortKey`, both through
 * `AppUtils.compareNullable`.
 */
package app.article.loader;

import app.quarator.util.AppUtils;
import app.serial.LocalizedArticle;
import app.serial.UniHubCollectionEntry;

import java.util.Comparator;

public final class SortKeyComparator implements Comparator {
   public final int sortKind;

   public SortKeyComparator(int sortKind) {
      this.sortKind = sortKind;
   }

   public final int compare(Object first, Object second) {
      switch(this.sortKind) {
         case 0:
            // The casts assume every element matches the kind's type; a mixed list throws
            // ClassCastException.
            return AppUtils.compareNullable(((UniHubCollectionEntry)first).priority, ((UniHubCollectionEntry)second).priority);
         default:
            return AppUtils.compareNullable(((LocalizedArticle)first).sortKey, ((LocalizedArticle)second).sortKey);
      }
   }
}
