/*
 * Connects a General2Dialog to the views under a given root view. The constructor looks up every
 * required view by id, writes it into the dialog's public fields, and sends clicks on cancel and
 * confirm through a debouncing listener to the dialog's onViewClicked. unbind undoes this by
 * clearing the dialog's fields and both click listeners.
 */
package com.zaltefen.basic.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltefen.datasdk.R;

public class General2Dialog_ViewBinding implements Unbinder {

    public General2Dialog target;

    /**
     * The button views are kept here so unbind can remove their listeners after the dialog's own
     * fields are cleared.
     */
    public View cancelButton;
    public View confirmButton;

    @UiThread
    public General2Dialog_ViewBinding(General2Dialog target, View view) {
        this.target = target;


        target.mContent = Utils.findRequiredViewAsType(view, R.id.content, "field 'mContent'", TextView.class);
        target.mSubContent = Utils.findRequiredViewAsType(view, R.id.sub_content, "field 'mSubContent'", TextView.class);
        // One lookup serves both the field and the click source; the description string is used in
        // the error raised when the id is missing or has the wrong type.
        View cancelView = Utils.findRequiredView(view, R.id.cancel, "field 'mCancel' and method 'onViewClicked'");
        target.mCancel = Utils.castView(cancelView, R.id.cancel, "field 'mCancel'", TextView.class);
        cancelButton = cancelView;
        // The debouncing listener drops a second click arriving right after the first, so
        // onViewClicked does not run twice for one quick double tap.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.mMiddleLine = Utils.findRequiredView(view, R.id.middle_line, "field 'mMiddleLine'");
        View confirmView = Utils.findRequiredView(view, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = Utils.castView(confirmView, R.id.confirm, "field 'mConfirm'", TextView.class);
        confirmButton = confirmView;
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.mRootlayout = Utils.findRequiredViewAsType(view, R.id.rootlayout, "field 'mRootlayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        General2Dialog target = this.target;
        // Only one unbind is allowed; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContent = null;
        target.mSubContent = null;
        target.mCancel = null;
        target.mMiddleLine = null;
        target.mConfirm = null;
        target.mRootlayout = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
