/*
 * City rows come from LitePal ordered by cityIndex; the drag and swipe listeners rewrite the index
 * of every row in list order, search reads HeWeatherCity rows, and addCity appends a WeatherCity.
 * dataChanged records any stored change, and finishWith returns it with the tapped position.
 */
package com.zaltefen.weather.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.zaltefen.datasdk.model.HeWeatherCity;
import com.zaltefen.datasdk.model.WeatherCity;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

import app.weather.common.swipe.SwipeDragCallback;
import app.weather.trend.adapters.CityAdapter;

/**
 * The stored cities in cityIndex order with the weather their pages saved. Long-press drags to
 * reorder, a swipe deletes, typing a name lists matching cities of the imported city table and a
 * tap on one adds it. Every change is stored at once. A tap on a city returns to its weather page;
 * the result tells the weather home whether to reload its pages.
 */
public class CityManageActivity extends BaseActivity {
    /**
     * Result extras: whether stored cities changed, and the tapped position, which is -1 after the
     * back key.
     */
    public static final String EXTRA_DATA_CHANGED = "extra_data_changed";
    public static final String EXTRA_SELECTED_ITEM = "extra_selected_item";

    public CityAdapter adapter;
    /**
     * Set true by addCity and by saveOrder, which every drag end and every swipe reaches.
     */
    public boolean dataChanged;
    public EditText searchEdit;
    public ListView searchList;
    /**
     * The current search hits, index-aligned with the labels in searchList, so a tapped row maps
     * back to its city.
     */
    public final List<HeWeatherCity> matches = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manage);
        setHeadBarTitle("城市管理");

        RecyclerView cityList = findViewById(R.id.rv_city);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        // Rows start in stored cityIndex order, so list positions match the indices until the user
        // drags.
        adapter = new CityAdapter(R.layout.item_city, LitePal.order("cityIndex").find(WeatherCity.class));
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeDragCallback(adapter));
        touchHelper.attachToRecyclerView(cityList);
        adapter.enableDrag(touchHelper, 0, true);
        adapter.enableSwipe();
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {
                // Rewrites every city's cityIndex once the drop lands, not on each move.
                saveOrder();
            }
        });
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int position) {
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int position) {
                // Told before the adapter drops the item, so the rest is renumbered after that.
                LitePal.deleteAll(WeatherCity.class, "cityName = ?", adapter.getItem(position).getCityName());
                // Deletion is by name, so every stored row with that name goes. Posting lets
                // saveOrder number the remaining cities 0..n-1 without gaps, e.g. deleting the
                // second of three gives the third index 1.
                handler.post(() -> saveOrder());
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
            }
        });
        // A tap ends the screen, reporting the tapped row's position.
        adapter.setOnItemClickListener((baseAdapter, view, position) -> finishWith(position));
        cityList.setAdapter(adapter);

        searchEdit = findViewById(R.id.et_city_search);
        searchList = findViewById(R.id.lv_city_search);
        searchList.setOnItemClickListener((parent, view, position, id) -> addCity(matches.get(position)));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so text of spaces alone counts as empty and hides the list.
                search(s.toString().trim());
            }
        });
    }

    public void search(String name) {
        // Cleared first, so an empty query leaves no hits and hides the list.
        matches.clear();
        List<String> labels = new ArrayList<>();
        if (!name.isEmpty()) {
            // Substring match: "an" finds any city whose cityZh contains "an".
            matches.addAll(LitePal.where("cityZh like ?", "%" + name + "%").find(HeWeatherCity.class));
        }
        for (HeWeatherCity city : matches) {
            // Each label is the name, two spaces, the leader name, a space, then the province
            // name.
            labels.add(city.getCityZh() + "  " + city.getLeaderZh() + " " + city.getProvinceZh());
        }
        searchList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        searchList.setVisibility(matches.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void addCity(HeWeatherCity found) {
        WeatherCity city = new WeatherCity();
        city.setCityId(found.getId());
        city.setCityName(found.getCityZh());
        city.setCitylat(found.getLat());
        city.setCitylon(found.getLon());
        // The new city takes the next index, e.g. 3 when three are listed, so it sorts last.
        city.setCityIndex(adapter.getData().size());
        // Whether a listed city counts as the same depends on WeatherCity's equals; a duplicate is
        // neither saved nor shown, but the search text is still cleared.
        if (!adapter.getData().contains(city)) {
            city.save();
            adapter.getData().add(city);
            adapter.notifyItemInserted(adapter.getData().size() - 1);
            dataChanged = true;
        }
        // Clearing the text fires afterTextChanged, which empties matches and hides the list.
        searchEdit.setText("");
    }

    /**
     * Stores each city's list position as its cityIndex.
     */
    public void saveOrder() {
        List<WeatherCity> cities = adapter.getData();
        // Updates by cityName, so rows sharing a name all get this position.
        for (int i = 0; i < cities.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("cityIndex", i);
            LitePal.updateAll(WeatherCity.class, values, "cityName = ?", cities.get(i).getCityName());
        }
        // Set even when the order didn't change, e.g. after a drag dropped in place.
        dataChanged = true;
    }

    public void finishWith(int selectedItem) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DATA_CHANGED, dataChanged).putExtra(EXTRA_SELECTED_ITEM, selectedItem));
        finish();
    }

    @Override
    public void onBackPressed() {
        // -1 means no city was picked; dataChanged still goes back.
        finishWith(-1);
    }
}
