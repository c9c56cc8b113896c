/*
 * Static facade over Logger2 with short names: warn is routed to Logger2.info, and log and d make
 * the same tagged debug call.
 */
package app.common.log;

import app.weather.util.Logger2;

/**
 * Short logging calls of the app; all of them go through Logger2.
 */
public class Logger {

    public static void debug(String message) {
        Logger2.debug(message);
    }


    /**
     * Uses the tag held by Logger2.INSTANCE, unlike debug and info, which pass only the message.
     */
    public static void error(String message) {
        Logger2.error(Logger2.INSTANCE.getTag(), message);
    }


    public static void warn(String message) {
        Logger2.info(message);
    }


    public static void info(String message) {
        Logger2.info(message);
    }

    public static void log(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void d(String tag, String message) {
        Logger2.debug(tag, message);
    }
}
