package app.weather.event;

import com.zaltefen.weather.bean.Image;

import java.util.ArrayList;

/**
 * Posted on EventBus with the photos the media selector should show.
 */
public class RequestPhotosEvent {
    public final ArrayList<Image> photos;

    public RequestPhotosEvent(ArrayList<Image> photos) {
        this.photos = photos;
    }

    public ArrayList<Image> getPhotos() {
        return photos;
    }
}
