/*
 * Fixed set of two CommandNames values, built from codes 182 and 184.
 */
package app.envision.fsprobe;

import app2.CommandNames;

import kotlin.collections.ArraysKt;

import java.util.Set;

public abstract class RestrictedCodes {

    public static final Set restrictedCodes = ArraysKt.toSet(new CommandNames[]{new CommandNames((short) 182), new CommandNames((short) 184)});
}
