/*
 * Persists the logged-in Account as JSON in the "account" preferences file and keeps the last
 * loaded value in the static account field. saveAccount writes, loadAccount refreshes the field
 * from storage, getAccount and isLoggedIn reload on every call, and clearAccount wipes the file.
 * Every method reads preferences through AppContext, so setContext must have run first.
 */
package app.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.common.AppContext;
import app.common.log.Logger;

import com.zaltefen.common.utils.Account;

/**
 * 描述:  主要用来保存/读取用户账号信息 全局用户信息管理
 */
public class AccountStore {

    public static Account account;


    /**
     * 存储 account 到 SharedPreferences
     */
    public static void saveAccount(Account loginAccount) {
        Logger.debug("saveAccount");
        if (loginAccount == null) {
            // Saving null counts as logout and clears the stored account.
            clearAccount();
            return;
        }

        try {

            // 获取 SharedPreferences 对象
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // 将 Account 对象转换为字符串
            String accountJson = Account.toJsonString(loginAccount);

            // 存储转换后的字符串
            editor.putString("base64_account", accountJson);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 SharedPreferences 获取 account
     */
    public static Account getAccount() {
        // Reloads from preferences on every call, so a save or clear shows up on the next call.
        loadAccount();
        if (account != null) {
            return account;
        }
        return null;
    }


    public static boolean isLoggedIn(){
        return getAccount()!=null;
    }

    public static void loadAccount() {
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        String accountJson = prefs.getString("base64_account", "");
        if (TextUtils.isEmpty(accountJson)) {
            account = null;
            return;
        }
        Account loginAccount = Account.fromJson(accountJson);
        // If the stored JSON cannot be parsed, the field keeps whatever it held before rather than
        // becoming null.
        if (loginAccount == null) {
            return;
        }
        account = loginAccount;
    }

/**
 * 清除存储的 account
 */
public static void clearAccount() {
    Logger.debug("clearAccount");
    SharedPreferences prefs = AppContext.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Clears the whole "account" file, not just one key; the static field becomes null on the next
    // loadAccount.
    editor.clear();
    editor.apply();
}
}
