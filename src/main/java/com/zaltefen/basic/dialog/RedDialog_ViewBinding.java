/*
 * Fills a RedDialog's three view fields from required lookups under the given source view, and
 * unbind sets them back to null. No click listeners are attached, so unlike the other binding
 * nothing else is kept for unbind to clear.
 */
package com.zaltefen.basic.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltefen.common.view.DrawableCenterTextView;
import com.zaltefen.datasdk.R;

public class RedDialog_ViewBinding implements Unbinder {
    public RedDialog target;

    @UiThread
    public RedDialog_ViewBinding(RedDialog target, View source) {
        this.target = target;

        // Each lookup fails with the given description if the id is absent or the view has the
        // wrong type.
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
        target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tvReceive, "field 'tvReceive'", DrawableCenterTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedDialog target = this.target;
        // A second unbind finds target already cleared and throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.tvAmount = null;
        target.tvReceive = null;
    }
}
