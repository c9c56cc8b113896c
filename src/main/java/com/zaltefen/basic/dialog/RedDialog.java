/*
 * Declares a StyledDialog with a close icon, an amount text and a receive button whose fields
 * RedDialog_ViewBinding fills; the protected constructor allows only subclasses or classes in this
 * package to create it.
 */
package com.zaltefen.basic.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaltefen.common.view.DrawableCenterTextView;
import com.zaltefen.datasdk.R;

import app.common.dialog.StyledDialog;

public class RedDialog extends StyledDialog {
    @BindView(R.id.ivClose)
    public ImageView ivClose;
    @BindView(R.id.tvAmount)
    public TextView tvAmount;
    @BindView(R.id.tvReceive)
    public DrawableCenterTextView tvReceive;

    /**
     * Passes null to StyledDialog. The view fields are filled by RedDialog_ViewBinding.
     */
    protected RedDialog() {
        super(null);
    }
}
