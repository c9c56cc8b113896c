/*
 * Callback contract for a request. onPreExecute is called when the request subscribes. After that
 * comes exactly one of onSuccess with the payload and paging info, onFailure with a message and
 * code, or onLoginInvalid on code 2.
 */
package com.zaltefen.datasdk.rxutils;

public interface CallbackListener<T> {

    void onPreExecute();
    void onSuccess(T t, EntityBody entityBody);
    void onFailure(String msg, int code);  //服务器内部错误，或返回的code非预期，包含异常
    void onLoginInvalid(String msg, int code);
    /**
     * Side data sent with a success: server message, paging marker and page size. It is empty for
     * body-style requests.
     */
    class EntityBody {
        public String msg;
        public String endid;
        public int pageSize;

        public void setEndid(String endid) {
            this.endid = endid;
        }

        public String getEndid() {
            return endid;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}
