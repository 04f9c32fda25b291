/*
 * Orders UniMovingObjectData items by their date using AppUtils.compareNullable. Any argument of
 * another type makes the cast throw ClassCastException.
 */
package app.navigation;

import app.astro.UniMovingObjectData;
import app.quarator.util.AppUtils;

import java.util.Comparator;

public final class ComponentCallback implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return AppUtils.compareNullable(((UniMovingObjectData) t).date, ((UniMovingObjectData) t2).date);
    }

}
