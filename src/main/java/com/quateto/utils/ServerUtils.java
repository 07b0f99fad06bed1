package com.quateto.utils;

public class ServerUtils {
    //Build-time switches for server-specific behaviour
    public static final boolean IS_SERVER = false;

    /**
     * Constants are inlined into callers, so dependent classes need recompiling after a change.
     */
    public static final boolean USE_GATCHA_API = false;
}
