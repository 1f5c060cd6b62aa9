/* Stand-in for the ironSource mediation SDK's logger manager (see IronSource): keeps each logger's debug level. */
package com.ironsource.mediationsdk.logger;

import java.util.HashMap;
import java.util.Map;

public class IronSourceLoggerManager {
    private static final IronSourceLoggerManager LOGGER = new IronSourceLoggerManager();

    public final Map<String, Integer> debugLevels = new HashMap<>();

    public static IronSourceLoggerManager getLogger() {
        return LOGGER;
    }

    /**
     * Only records the level, whereas ironSource applies it to that logger's output.
     */
    public void setLoggerDebugLevel(String loggerName, int level) {
        debugLevels.put(loggerName, level);
    }
}
