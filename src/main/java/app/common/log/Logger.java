package app.common.log;

import app.weather.util.Logger2;

/**
 * Short logging calls of the app; all of them go through Logger2.
 */
public class Logger {

    public static void debug(String debug) {
        Logger2.debug(debug);
    }


    public static void error(String s) {
        Logger2.error(Logger2.INSTANCE.getTag(), s);
    }


    public static void warn(String s) {
        Logger2.info(s);
    }


    public static void info(String info) {
        Logger2.info(info);
    }

    public static void log(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void d(String tag, String message) {
        Logger2.debug(tag, message);
    }
}
