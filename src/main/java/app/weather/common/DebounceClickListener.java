/*
 * Disables the clicked view on each click and re-enables it 800 ms later, so repeated taps within
 * that window are ignored.
 */
package app.weather.common;

import android.view.View;

public class DebounceClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 800);
    }

}
