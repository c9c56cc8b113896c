/*
 * Holds one mutable static string, imageBaseUrl, readable and replaceable app-wide.
 */
package app.common;

public class Config {
    public static String imageBaseUrl = "https://cdn.example";
}
