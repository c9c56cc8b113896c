package app.image.touch;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface PhotoTapListener {

}
