/*
 * Lists storage root paths and opens a tapped one as a FolderFragment through the host activity,
 * which has to be a FileExplorerActivity. newInstance stores the paths in the arguments, and
 * onCreateView reads them only from there.
 */
package lib.weather.core.explorer.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zaltefen.weather.fileexplorer.activity.FileExplorerActivity;

/**
 * The storage roots, when the device has several; tapping one opens it as a folder.
 */
public class RootListFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    public static RootListFragment newInstance(String[] roots) {
        RootListFragment fragment = new RootListFragment();
        Bundle args = new Bundle();
        args.putStringArray("roots", roots);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] roots = requireArguments().getStringArray("roots");
        ListView list = new ListView(inflater.getContext());
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, roots);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ((FileExplorerActivity) requireActivity()).addFragment(FolderFragment.newInstance(roots[position]), true));
        return list;
    }

    /**
     * Only redraws the rows: the paths come from the arguments and are not read again. Before
     * onCreateView there is no adapter, so nothing happens.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
