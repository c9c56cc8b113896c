package app.common.log;

/**
 * Every method body is empty, so these calls produce no output.
 */
public class Logger {

    public static void debug(String debug) {
    }


    public static void error(String s) {

    }


    public static void warn(String s) {

    }


    public static void info(String info) {

    }
}
