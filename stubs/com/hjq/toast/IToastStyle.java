// Stand-in for the Hjq Toast library's style interface: the app passes its style to ToastUtils.initStyle.
package com.hjq.toast;

public interface IToastStyle {
}
