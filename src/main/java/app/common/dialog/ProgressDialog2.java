/*
 * Loading dialog on StyledDialog that shows an optional tip text; it can be closed with back but
 * not by touching outside.
 */
package app.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltefen.common.R;

public class ProgressDialog2 extends StyledDialog {

    public TextView tipView;
    public String tips = "";

    public ProgressDialog2(@NonNull Context context) {
        super(context);
    }

    /**
     * Only takes effect if called before the dialog is first created, because onCreate reads tips
     * once and nothing updates tipView later.
     */
    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.common_layout_dialog_progress);
        tipView = findViewById(R.id.tvLoadTips);
        if (!TextUtils.isEmpty(tips)) {
            tipView.setText(tips);
        }
    }


}
