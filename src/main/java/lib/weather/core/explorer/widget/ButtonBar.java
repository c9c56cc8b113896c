package lib.weather.core.explorer.widget;

import android.view.View;

import java.util.Stack;

import lib.weather.core.explorer.fragment.FolderFragment;

/**
 * The file explorer's bottom bar, over the activity's stack of open folders. It shows only while
 * files are selected; the explorer has no selection yet, so it stays hidden.
 */
public class ButtonBar {
    private final View bar;

    public ButtonBar(View bar, Stack<FolderFragment> stack) {
        this.bar = bar;
    }

    public void updateButtons(int selectedCount, boolean copy, boolean cut, boolean paste, boolean delete) {
        bar.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
    }
}
