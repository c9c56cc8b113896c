package lib.common.util.toast;

import com.hjq.toast.ToastUtils;

/**
 * The app's one toast entry: every screen shows its short messages through here.
 */
public class ToastHelper {

    public static void show(Object message) {
        ToastUtils.show(message);
    }

    public static void showToast(String message) {
        show(message);
    }
}
