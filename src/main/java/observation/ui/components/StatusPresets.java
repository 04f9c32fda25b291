/*
 * Shared StatusValue constants, each created once when the class loads: errors pulse, while valid
 * and warning statuses animate smoothly.
 */
package observation.ui.components;

import ui.components.AlertSeverity;

public abstract class StatusPresets {


    public static final StatusValue errorStatus = new StatusValue(AlertSeverity.Error, AnimationType.Pulse);


    public static final StatusValue validStatus = new StatusValue(AlertSeverity.Valid, AnimationType.Smooth);


    public static final StatusValue warningStatus = new StatusValue(AlertSeverity.Warning, AnimationType.Smooth);
}
