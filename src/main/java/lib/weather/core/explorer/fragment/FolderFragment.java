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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One folder of the file explorer: its subfolders (marked with "/"), then its files. Tapping a
 * subfolder opens it on top of this one.
 */
public class FolderFragment extends Fragment {
    private ArrayAdapter<String> adapter;
    private File[] entries = new File[0];

    public static FolderFragment newInstance(String path) {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    private File folder() {
        return new File(requireArguments().getString("path"));
    }

    public String getTitle() {
        return folder().getName();
    }

    public boolean canNavigateBack() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // Opaque, as each folder is added over the one below it.
        list.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (entries[position].isDirectory()) {
                ((FileExplorerActivity) requireActivity()).addFragment(newInstance(entries[position].getPath()), true);
            }
        });
        refresh();
        return list;
    }

    /**
     * Lists the folder again; before the view exists there is nothing to fill.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        File[] files = folder().listFiles();
        entries = files == null ? new File[0] : files;
        Arrays.sort(entries, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        adapter.clear();
        for (File entry : entries) {
            adapter.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
    }
}
