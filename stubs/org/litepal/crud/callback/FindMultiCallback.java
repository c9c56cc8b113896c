// Stand-in for LitePal (org.litepal): the callback of an asynchronous find, in LitePal 2.0's shape.
package org.litepal.crud.callback;

import java.util.List;

public interface FindMultiCallback {
    <T> void onFinish(List<T> list);
}
