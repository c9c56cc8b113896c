/*
 * A full-screen consent dialog that shows the user-agreement and privacy text with two tappable
 * agreement titles, each opening its URL in a web view. Back and outside touches cannot cancel it.
 * The cancel button only shows a toast, so tapping agree, which dismisses the dialog, is the only
 * way out.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltefen.weather.R;
import com.zaltefen.weather.app.GlobalApplication;

import app.common.util.ProfilePrefs;
import app.weather.util.ActivityNavigator;

import lib.common.util.toast.ToastHelper;

public class PrivacyDialog extends Dialog {

    public TextView contentView;
    public TextView cancelView;
    public TextView agreeView;
    public Activity activity;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.Theme_CustomDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // Fills the whole window and dims what lies behind it at 0.7.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.7f;
        getWindow().setAttributes(params);
        initViews();
    }

    private void initViews() {
        String text = "用户服务及隐私协议\n" +
                "我们将通过《用户服务协议》和《隐私保护协议》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n" +
                "为了向您提供天气背景、精准定位天气、提供天气资讯推送等功能，我们需要读取手机设备信息、位置信息等个人信息，并获得您的存储空间读取权限，您可以在相关页面访问、更正、删除您的个人信息并管理您的授权。";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text);

        // The span offsets are character indices into text. The range 15 to 23 covers the first
        // bracketed agreement title, brackets included. Any change to the text must move these
        // numbers.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.openWebView(activity, "", ProfilePrefs.getUserAgreementUrl(GlobalApplication.getAppContext()));
            }

            // Colours the link text and removes the underline that ClickableSpan draws by default.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.agreement));
                ds.setUnderlineText(false);
            }
        }, 15, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Covers the second bracketed agreement title, brackets included. Offset 23 is the single
        // character between the two titles, so the spans do not overlap.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ActivityNavigator.openWebView(activity, "", ProfilePrefs.getPrivacyPolicyUrl(GlobalApplication.getAppContext()));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.agreement));
                ds.setUnderlineText(false);
            }
        }, 24, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        cancelView = findViewById(R.id.cancel_button);
        agreeView = findViewById(R.id.confirm_button);
        contentView = findViewById(R.id.content);
        // LinkMovementMethod routes taps to the ClickableSpans; without it, the titles are
        // coloured but not clickable.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(builder, TextView.BufferType.SPANNABLE);

        // Agreeing only dismisses the dialog; nothing here records the consent.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Cancel leaves the dialog open and only shows a toast prompt.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.show("请点击同意后使用");
            }
        });
    }
}
