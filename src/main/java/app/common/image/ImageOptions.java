/*
 * Empty RequestOptions subclass; ImageLoader uses it for its default placeholder options.
 */
package app.common.image;

import com.bumptech.glide.request.RequestOptions;

public class ImageOptions extends RequestOptions {
}
