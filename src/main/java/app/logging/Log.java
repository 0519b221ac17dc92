/*
 * One shared wrapper around the java.util.logging logger named "app"; info passes messages on at
 * INFO level.
 */
package app.logging;

import java.util.logging.Logger;

/**
 * A small logger over java.util.logging.
 */
public final class Log {

    private static final Log INSTANCE = new Log(Logger.getLogger("app"));

    private final Logger logger;

    private Log(Logger logger) {
        this.logger = logger;
    }

    public static Log get() {
        return INSTANCE;
    }

    public void info(String message) {
        logger.info(message);
    }
}
