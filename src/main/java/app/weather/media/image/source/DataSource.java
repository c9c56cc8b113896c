package app.weather.media.image.source;

import app.weather.media.image.model.ImageSource;

import java.util.List;

/**
 * Loads the images to choose from; refresh asks for a fresh read instead of a cached one.
 */
public interface DataSource {
    List<ImageSource> load(boolean refresh);
}
