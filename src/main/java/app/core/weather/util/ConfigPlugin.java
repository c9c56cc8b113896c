package app.core.weather.util;

import com.hjq.toast.IToastStyle;

/**
 * The app's toast style.
 */
public class ConfigPlugin implements IToastStyle {
}
