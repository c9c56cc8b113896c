package app.weather.media.image.model;

/**
 * An image the user can pick or rename.
 */
public interface ImageSource {
    String getName();
}
