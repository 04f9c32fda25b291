package app.fentavel;

import com.fennerex.pfunistellar.lib.PFFentavelJni;

/**
 * Declares no members of its own; all behaviour comes from PFFentavelJni.
 */
public final class FentavelBridge extends PFFentavelJni {
}
