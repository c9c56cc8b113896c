/*
 * Shows one weather page per stored city in a ViewPager and keeps the located city first.
 * refreshData shows the stored cities at once, then turns a PermissionLocator fix into a city list
 * and writes that order back through cityIndex. It rebuilds the pages on the main thread only when
 * needsReload is set. The city-management screen returns through onActivityResult, which may
 * reload the table asynchronously and move to a chosen page. Every rebuild clears and replaces
 * pagerAdapter; the subscription's Disposable and the DynamicWeatherView follow the fragment
 * lifecycle.
 */
package app.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.google.android.material.snackbar.Snackbar;
import com.zaltefen.datasdk.model.WeatherCity;
import com.zaltefen.weather.R;
import com.zaltefen.weather.activity.CityManageActivity;
import com.zaltefen.weather.views.DynamicWeatherView;
import com.zaltefen.weather.views.SimplePagerIndicator;

import app.location.PermissionLocator;
import app.weather.trend.adapters.FragmentTabAdapter;
import app.weather.util.Logger2;
import app.weather.util.PrefUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

public class WeatherHomeFragment extends BaseFragment {
    public ImageView cityManageButton;
    public ViewPager viewPager;
    public SimplePagerIndicator pageIndicator;
    /**
     * Replaced on every rebuild; the old adapter has its fragments cleared first.
     */
    public FragmentTabAdapter pagerAdapter;
    public View backgroundView;
    /**
     * Set by the location mapping when slot 0 gets a new city or the located city moves up; onNext
     * leaves the pages alone while it is false.
     */
    public Boolean needsReload = false;
    public DynamicWeatherView weatherView;
    /**
     * Subscription of the latest refreshData call, disposed in onDestroy.
     */
    public Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather_home;
    }

    @Override
    public void initViews() {
        weatherView = findView(R.id.fl_weather);
        pageIndicator = findView(R.id.spi_main);
        viewPager = findView(R.id.vp_main);
        cityManageButton = findView(R.id.iv_categroy);
        backgroundView = findView(R.id.background_view);
        // Reverse drawing order with the fade transformer, so a page fades as it leaves the
        // center.
        viewPager.setPageTransformer(true, new PageFadeTransformer());
        cityManageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CityManageActivity.class);
                // onActivityResult acts only on results that carry this request code, 280.
                startActivityForResult(intent, 280);
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void refreshData() {
        // Pages for the stored cities, or an unsaved Beijing default, appear before the location
        // request starts.
        ensureDefaultCity();

        // The mapping step writes the new city order to the database, and its list reaches onNext
        // on the main thread.
        PermissionLocator.getInstance()
                .requestLocation(getActivity())
                .map(new Function<AMapLocation, List<WeatherCity>>() {

                    // 把定位到的城市放到列表首位
                    @Override
                    public List<WeatherCity>  apply(AMapLocation aMapLocation) throws Exception {
                        Logger2.info("weatherfragment", "apply");
                        // The last located name, or 北京 if none was ever stored; a fix replaces it.
                        String name = (String) PrefUtils.getPref(getActivity(), "last_located_city", "北京");
                        // Sorted by cityIndex, so position 0 is the first page.
                        List<WeatherCity> cities = LitePal.order("cityIndex").find(WeatherCity.class);

                        WeatherCity current = new WeatherCity();
                        current.setCityIndex(0);

                        // A fix counts only with a non-empty city and both coordinates nonzero.
                        // Otherwise the fixed Beijing entry is used when no city is stored.
                        if (!TextUtils.isEmpty(aMapLocation.getCity()) && aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
                            // The fix's city name overrides the stored one, and later rows are
                            // matched by this name.
                            name = aMapLocation.getCity();

                            // The id is the coordinate pair: latitude 39.9 and longitude 116.4
                            // give cityId "39.9,116.4".
                            current.setCityId(aMapLocation.getLatitude()+","+aMapLocation.getLongitude());
                            current.setCitylat(aMapLocation.getLatitude()+"");
                            current.setCitylon(aMapLocation.getLongitude()+"");
                            // Saved under the same key read above, for later runs.
                            PrefUtils.putPref(getActivity(), "last_located_city", name);
                            current.setCityName(name);
                        } else if (!cities.isEmpty()) {
                            // Without a fix the stored cities keep their names and coordinates.
                            return cities;
                        } else {
                            current.setCityId(name);
                            current.setCityId("CN101010100");
                            current.setCityName("北京");
                            current.setCitylon("116.405285");
                            current.setCitylat("39.904989");
                        }
                        // Uses WeatherCity's equals; -1 means no stored city matches this entry.
                        int cityIndex = cities.indexOf(current);

                        // An already stored city is moved to slot 0 of the returned list, the
                        // others shift back one and are renumbered. Its row, matched by name, gets
                        // cityIndex 0 and the fresh id and coordinates.
                        if (cityIndex >= 0) {
                            // A city that is already first leaves the order unchanged, so no
                            // rebuild is requested.
                            if (cityIndex != 0) {
                                needsReload = true;
                            }
                            // Example: with stored A,B,C and C located at index 2, the list
                            // becomes C,A,B, and rows A and B are rewritten to cityIndex 1 and 2.
                            cities.add(0, cities.remove(cityIndex));
                            for (int i = 1; i <= cityIndex; i++) {
                                ContentValues shifted = new ContentValues();
                                shifted.put("cityIndex", i);
                                LitePal.updateAll(WeatherCity.class, shifted, "cityName = ?", cities.get(i).getCityName());
                            }
                            ContentValues values = new ContentValues();
                            values.put("cityIndex", 0);
                            values.put("cityId", current.getCityId());
                            values.put("citylon", current.getCitylon());
                            values.put("citylat", current.getCitylat());


                            // This branch is reached only after a fix, because the other paths
                            // either return early or have no stored cities, so name is the located
                            // city.
                            LitePal.updateAll(WeatherCity.class, values, "cityName = ?", name);
                        } else {
                            // A new city replaces whatever held slot 0, both the cityIndex 0 row
                            // and the list entry: stored A,B with a new X gives X,B, and an empty
                            // table gives just X.
                            needsReload = true;
                            LitePal.deleteAll(WeatherCity.class, "cityIndex = 0");
                            if (cities.size() > 0) {
                                cities.remove(0);
                            }
                            // save inserts the entry with the cityIndex 0 set above.
                            current.save();
                            cities.add(0, current);
                        }
                        return cities;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<WeatherCity>>() {
                    @Override
                    public void onNext(List<WeatherCity> cities) {
                        // Without a change, the pages already shown by ensureDefaultCity stay.
                        if (!needsReload) return;

                        if (pagerAdapter != null) {
                            pagerAdapter.clearFragments();
                            pagerAdapter = null;
                        }
                        pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

                        // One WeatherFragment per city in list order; its arguments carry the id,
                        // name and coordinates as strings.
                        for (WeatherCity city : cities) {
                            Fragment f = new WeatherFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("cityId", city.getCityId());
                            bundle.putString("cityName", city.getCityName());
                            bundle.putString("citylon", city.getCitylon());
                            bundle.putString("citylat", city.getCitylat());
                            f.setArguments(bundle);
                            pagerAdapter.addFragment(f, city.getCityName());
                        }

                        viewPager.setAdapter(pagerAdapter);
                        // A limit equal to the page count keeps every city page alive while
                        // swiping.
                        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                        pageIndicator.setViewPager(viewPager);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so onDestroy can cancel a request that is still in flight.
                        WeatherHomeFragment.this.disposable = disposable;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from locating or mapping lands here, and the Snackbar action
                        // reruns refreshData.
                        final Snackbar snackbar = Snackbar.make(getView(), "获取天气失败!", Snackbar.LENGTH_LONG);
                        snackbar.setAction("重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshData();
                            }
                        });
                        snackbar.setActionTextColor(getActivity().getResources().getColor(R.color.accent));
                        snackbar.show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void refresh() {
        refreshData();
    }


    public DynamicWeatherView getWeatherView() {
        return weatherView;
    }


    /**
     * For an empty table, a Beijing entry is built in memory and not saved here, so the pager
     * still shows one page.
     */
    public void ensureDefaultCity() {
        List<WeatherCity> cities = LitePal.order("cityIndex").find(WeatherCity.class);
        if (cities.isEmpty()) {
            WeatherCity current = new WeatherCity();
            current.setCityId("CN101010100");
            current.setCityName("北京");
            current.setCitylon("116.405285");
            current.setCitylat("39.904989");
            cities.add(current);
        }
        showCities(cities);
    }

    public void setBackgroundColor(int currentColor) {
        backgroundView.setBackgroundColor(currentColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored.
        if (requestCode == 280 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Missing extras read as false and 0, so without them no reload happens and the
                // first page is selected.
                boolean dataChanged = data.getBooleanExtra(CityManageActivity.EXTRA_DATA_CHANGED, false);
                final int selectedItem = data.getIntExtra(CityManageActivity.EXTRA_SELECTED_ITEM, 0);
                if (dataChanged) {
                    // The reload is asynchronous. Its callback runs after the selectedItem jump
                    // below, so it jumps again: to selectedItem, or without one to the last page.
                    LitePal.order("cityIndex").findAsync(WeatherCity.class).listen(new FindMultiCallback() {
                        @Override
                        public <T> void onFinish(List<T> list) {
                            if (pagerAdapter != null) {
                                pagerAdapter.clearFragments();
                                pagerAdapter = null;
                            }
                            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

                            // Rows come back in cityIndex order, so the pages follow the stored
                            // order.
                            for (WeatherCity city : (List<WeatherCity>) list) {
                                Fragment f = new WeatherFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("cityId", city.getCityId());
                                bundle.putString("cityName", city.getCityName());
                                bundle.putString("citylat", city.getCitylat());
                                bundle.putString("citylon", city.getCitylon());
                                f.setArguments(bundle);
                                pagerAdapter.addFragment(f, city.getCityName());
                            }
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                            // Unlike the other rebuilds, the indicator keeps its pager binding and
                            // only reloads its titles.
                            pageIndicator.refreshTitles();
                            // With three cities and selectedItem -1, this selects page 2.
                            viewPager.setCurrentItem(selectedItem > -1 ? selectedItem : pagerAdapter.getCount() - 1);
                        }
                    });
                }
                // A value of -1 skips the jump here.
                if (selectedItem > -1) {
                    viewPager.setCurrentItem(selectedItem);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the weather view and disposes the subscription, so onNext cannot touch this
        // fragment's views after destruction.
        super.onDestroy();
        weatherView.destroy();
        if (disposable != null) {
            disposable.dispose();
        }

    }

    @Override
    public void onPause() {
        // The weather view pauses and resumes together with the fragment.
        super.onPause();
        weatherView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        weatherView.resume();
    }

    public void showCities(List<WeatherCity> cities) {
        // An empty list is ignored and the current pages stay; otherwise a new adapter with one
        // page per city is bound to the pager and indicator.
        if (cities.size() > 0) {
            if (pagerAdapter != null) {
                // A retry rebuilds the pages; the old ones must go, or the pager reuses them.
                pagerAdapter.clearFragments();
            }
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager());

            for (WeatherCity city : cities) {
                Fragment f = new WeatherFragment();
                Bundle bundle = new Bundle();
                bundle.putString("cityId", city.getCityId());
                bundle.putString("cityName", city.getCityName());
                bundle.putString("citylon", city.getCitylon());
                bundle.putString("citylat", city.getCitylat());
                f.setArguments(bundle);
                pagerAdapter.addFragment(f, city.getCityName());
            }

            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            pageIndicator.setViewPager(viewPager);
        }
    }
}
