/*
 * Tests the response-handling layer. BaseModelObserver turns a BaseModel envelope into one
 * RxCallback outcome, and Recorder records which one ran. The first test builds the observer and
 * envelope by hand and pushes them through onNext, with no network involved. The second test sends
 * a real request through RxHelper to a port with no listener and waits for the failure outcome.
 */
package com.zaltefen.weather;

import com.zaltefen.common.utils.Account;
import com.zaltefen.datasdk.model.BaseModel;
import com.zaltefen.datasdk.model.Mainstart;
import com.zaltefen.datasdk.rxutils.BaseModelObserver;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.datasdk.http.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import app.common.util.AccountStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Keeps the last outcome in plain fields so tests can check which path ran. code stays null
     * until onFailure or onLoginInvalid fires, and the connect test polls on that.
     */
    static class Recorder<T> extends RxCallback<T> {
        T data;
        String msg;
        Integer code;
        boolean loginInvalid;

        @Override
        public void onSuccess(T t, CallbackListener.EntityBody body) {
            data = t;
        }

        @Override
        public void onFailure(String msg, int code) {
            this.msg = msg;
            this.code = code;
        }

        @Override
        public void onLoginInvalid(String msg, int code) {
            loginInvalid = true;
            this.code = code;
        }
    }

    private static <T> Recorder<T> deliver(int code, String msg, T datas) {
        Recorder<T> recorder = new Recorder<>();
        BaseModelObserver<T> observer = new BaseModelObserver<T>(null) {
        };
        observer.setTRxCallback(recorder);
        BaseModel<T> model = new BaseModel<>();
        model.setCode(code);
        model.setMsg(msg);
        model.setDatas(datas);
        // onNext is called directly and the assertions follow at once with no looper idle, so the
        // recorder is already filled when deliver returns.
        observer.onNext(model);
        return recorder;
    }

    @Test
    public void envelopeCodesDecideTheCallback() {
        assertEquals("payload", deliver(0, "ok", "payload").data);

        Recorder<String> serverError = deliver(1, "busy", null);
        assertEquals("busy", serverError.msg);
        assertEquals(1, (int) serverError.code);

        // An unrecognised code, 7 here, goes to onFailure with the code replaced by -1, and the
        // data is dropped even though datas was non-null.
        Recorder<String> unknown = deliver(7, "odd", "x");
        assertNull(unknown.data);
        assertEquals("odd", unknown.msg);
        assertEquals(-1, (int) unknown.code);

        // Code 2 is the expired-login case. An account is saved first so the test can check that
        // the store is cleared and that a broadcast with the logout action is sent.
        Account account = new Account();
        account.id = "10001";
        AccountStore.saveAccount(account);
        Recorder<String> expired = deliver(2, "expired", null);
        assertTrue(expired.loginInvalid);
        assertNull(AccountStore.getAccount());
        assertEquals("com.zaltefen.weather.logoutorlogout",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aRequestThatCannotConnectReachesOnFailure() throws Exception {
        StubServer.start();
        int closedPort;
        // Binding port 0 lets the system choose a free port. Closing the socket at once leaves
        // that port with nothing listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This is set after StubServer.start because start writes its own base URL. The reset
        // makes RetrofitManager build its client from this property.
        System.setProperty("api.baseUrl", "http://127.0.0.1:" + closedPort + "/");
        RetrofitManager.reset();
        Recorder<Mainstart> recorder = new Recorder<>();
        RxHelper.getInstance().enqueue(null, RxHelper.apiService().mainStart(), recorder);
        StubServer.waitUntil(() -> recorder.code != null);
        // -2 is the code reported for a transport failure, apart from the -1 used for an unknown
        // envelope code.
        assertEquals(-2, (int) recorder.code);
    }
}
