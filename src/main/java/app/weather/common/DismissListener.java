/*
 * A one-method callback interface; implementers receive onDismiss with no arguments.
 */
package app.weather.common;

public interface DismissListener {
    /**
     * 对话框取消后的监听
     */
     void onDismiss();
}
