/*
 * A full-screen, non-cancellable update dialog that shows release notes and offers a download
 * area, which can switch to a progress bar. configure must supply the listener and the ReleaseInfo
 * before the dialog is shown, because onCreate reads releaseInfo while binding views. The
 * downloading flag, set through setDownloading, decides whether a click on the download area swaps
 * it for the progress bar. setProgress then moves the bar.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltefen.datasdk.model.ReleaseInfo;
import com.zaltefen.weather.R;

import app.weather.util.Logger2;
import app.weather.core.util.TextFormatter;

public class ProgressUpdateDialog extends Dialog {
    public TextView infoText;
    public TextView cancelButton;
    public LinearLayout downloadLayout;
    public ProgressBar progressBar;

    public View.OnClickListener clickListener;
    public ReleaseInfo releaseInfo;
    public boolean downloading;

    public ProgressUpdateDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress_update);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // No dimming behind the dialog, unlike the privacy dialog.
        params.dimAmount = 0f;
        getWindow().setAttributes(params);
        bindViews();
        setCancelClickListener();
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    private void bindViews() {
        cancelButton = this.findViewById(R.id.cancel_button);
        infoText = this.findViewById(R.id.info_text);
        progressBar = this.findViewById(R.id.progress_bar);
        downloadLayout = this.findViewById(R.id.download_buttons);
        infoText.setText(TextFormatter.format(releaseInfo.info));

        // A force value of 1 hides the cancel button. Because the dialog is also not cancellable,
        // the user is left with only the download area.
        if (releaseInfo.force == 1) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
        }
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before the flag is checked, so a listener that calls
                // setDownloading(true) gets the progress bar on the same click.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                if (downloading) {
                    downloadLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static ProgressUpdateDialog create(Context context) {
        return new ProgressUpdateDialog(context);
    }

    /**
     * Returns this so the call can be chained after create and before show.
     */
    public ProgressUpdateDialog configure(View.OnClickListener listener, ReleaseInfo releaseInfo) {
        this.clickListener = listener;
        this.releaseInfo = releaseInfo;
        return this;
    }

    private void setCancelClickListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    /**
     * Needs onCreate to have run, since progressBar is bound there.
     */
    public void setProgress(int progress) {
        Logger2.debug("", "setProgressText : " + progress);
        progressBar.setProgress(progress);
    }
}
