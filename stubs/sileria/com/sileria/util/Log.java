// Stand-in for the Sileria Android Kit (not served by any registry): the kit's log switch, passing messages at or above a level to a logger.
package com.sileria.util;

/**
 * Log of the kit's own classes. Nothing is written until {@link #setLogger(Logger, Level)} is called.
 */
public final class Log {

    public enum Level { DEBUG, INFO, WARN, ERROR }

    /** Writes the messages that pass the level. */
    public interface Logger {
        void log(Level level, String message, Throwable error);
    }

    private static Logger logger;
    private static Level level = Level.WARN;

    private Log() {
    }

    /** Sends messages of the given level and above to the logger. */
    public static void setLogger(Logger logger, Level level) {
        Log.logger = logger;
        Log.level = level;
    }

    static void log(Level msgLevel, String message, Throwable error) {
        Logger l = logger;
        if (l != null && msgLevel.compareTo(level) >= 0)
            l.log(msgLevel, message, error);
    }
}
