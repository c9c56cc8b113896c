package app.core.weather.util;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast style.
 */
public class AppToastStyle implements IToastStyle {
}
