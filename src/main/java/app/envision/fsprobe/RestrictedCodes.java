package app.envision.fsprobe;

import app2.CommandNames;

import app.util.ArrayUtils;

import java.util.Set;

public abstract class RestrictedCodes {

    /**
     * Fixed at class load and holds exactly two command codes.
     */
    public static final Set restrictedCodes = ArrayUtils.toSet(new CommandNames[]{new CommandNames((short) 182), new CommandNames((short) 184)});
}
