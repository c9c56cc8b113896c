/*
 * Robolectric tests that drive the weather home screen from startup. startHome seeds stored cities
 * through LitePal, sets the location fix as a system property, grants permissions and starts
 * MainActivity; the tests then read the pager's page titles, the page views and the stored rows.
 * Page weather arrives later, so each check of a page first waits through StubServer.waitUntil for
 * that page's weather field to be set. The city-manage tests lay the RecyclerView out by hand with
 * row so that view holders exist. The last test hands the manage screen's result back to the home
 * activity and checks that the pages follow the stored order.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.datasdk.model.HeWeatherCity;
import com.zaltefen.datasdk.model.WeatherCity;
import com.zaltefen.weather.R;
import com.zaltefen.weather.StubServer;
import com.zaltefen.weather.activity.CityManageActivity;
import com.zaltefen.weather.activity.MainActivity;
import com.zaltefen.weather.dynameic.RainType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import app.weather.common.swipe.SwipeDragCallback;

@RunWith(RobolectricTestRunner.class)
public class WeatherHomeFragmentTest {
    /**
     * Runs before every test, so the stub server is started before any activity is built.
     */
    @Before
    public void server() {
        StubServer.start();
    }

    /** Stores the cities (name, lat, lon triples) in order, then starts the app located at fix. */
    static WeatherHomeFragment startHome(String fix, String... cities) {
        // The fix is a comma-separated latitude, longitude and name, e.g. "31.23,121.47,上海";
        // withoutAFixTheStoredCitiesKeepTheirCoordinates passes an empty string and expects the
        // stored cities to stay as they were.
        System.setProperty("amap.fix", fix);
        // Granted on the application before MainActivity is built, so the permissions are already
        // held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // cities is read in steps of three, and i / 3 gives each city its order: the triples at i
        // = 0, 3 and 6 get cityIndex 0, 1 and 2. A length that is not a multiple of three throws
        // ArrayIndexOutOfBoundsException on the last partial triple.
        for (int i = 0; i < cities.length; i += 3) {
            WeatherCity city = new WeatherCity();
            city.setCityName(cities[i]);
            city.setCitylat(cities[i + 1]);
            city.setCitylon(cities[i + 2]);
            city.setCityIndex(i / 3);
            city.save();
        }
        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs whatever it has posted before the fragment is returned.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.firstTabFragment;
    }

    /**
     * Collects the pager's titles in adapter order, the form the tests compare against the
     * expected city order.
     */
    static List<String> pages(WeatherHomeFragment home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.pagerAdapter.getCount(); i++) {
            titles.add(home.pagerAdapter.getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * Keeps list order, so it can be compared against both the stored rows ordered by cityIndex
     * and the adapter's data.
     */
    static List<String> names(List<WeatherCity> cities) {
        return cities.stream().map(WeatherCity::getCityName).collect(Collectors.toList());
    }

    @Test
    public void locatedCityGoesFirstWithoutLosingAnother() {
        // 上海 is both the fix and the third stored city. It moves to the front while 北京 and 广州 keep
        // their relative order, in the pages and in the stored rows, with no duplicate and no city
        // dropped.
        WeatherHomeFragment home = startHome("31.23,121.47,上海",
                "北京", "39.90", "116.41", "广州", "23.13", "113.26", "上海", "31.23", "121.47");
        assertEquals(Arrays.asList("上海", "北京", "广州"), pages(home));
        assertEquals(Arrays.asList("上海", "北京", "广州"), names(LitePal.order("cityIndex").find(WeatherCity.class)));
    }

    @Test
    public void cityPageShowsTheWeatherOfItsCoordinates() {
        // Slot 0 holds the located city, so 上海 replaces 北京 there.
        WeatherHomeFragment home = startHome("31.23,121.47,上海", "北京", "39.90", "116.41", "广州", "23.13", "113.26");
        // getItem(0) returns the page fragment itself. Its weather field is filled in later, so
        // every assertion on its views waits for that field first.
        WeatherFragment shanghai = (WeatherFragment) home.pagerAdapter.getItem(0);
        StubServer.waitUntil(() -> shanghai.weather != null);
        assertEquals("9°", shanghai.temperatureText.getText().toString());
        assertEquals("小雨", shanghai.skyconText.getText().toString());
        assertEquals("42", shanghai.aqiValueText.getText().toString());
        assertEquals("13°/4°", shanghai.todayTemperatureText.getText().toString());
        assertEquals(24, shanghai.hourlyTrendView.getAdapter().getItemCount());
        assertEquals(15, shanghai.dailyTrendView.getAdapter().getItemCount());
        assertTrue(shanghai.weatherEffect instanceof RainType);
        // The fetched sky text and temperature are written back to the stored row with the lowest
        // cityIndex, the located city's row.
        WeatherCity saved = LitePal.order("cityIndex").find(WeatherCity.class).get(0);
        assertEquals("小雨", saved.getWeatherText());
        assertEquals("9", saved.getWeatherTemp());

        // Selects page 1 before waiting on it, then checks that 广州 shows values different from
        // 上海's, taken for its own coordinates.
        home.viewPager.setCurrentItem(1);
        WeatherFragment guangzhou = (WeatherFragment) home.pagerAdapter.getItem(1);
        StubServer.waitUntil(() -> guangzhou.weather != null);
        assertEquals("18°", guangzhou.temperatureText.getText().toString());
        assertEquals("多云", guangzhou.skyconText.getText().toString());
    }

    @Test
    public void pageShowsWeatherWithoutEffectWhenEffectsAreOff() {
        // Stores weather_src = 1 in the "weather" preferences before the app starts. Under this
        // setting the page still shows its temperature but has no weatherEffect.
        RuntimeEnvironment.getApplication().getSharedPreferences("weather", 0).edit().putInt("weather_src", 1).commit();
        WeatherHomeFragment home = startHome("39.90,116.41,北京");
        WeatherFragment page = (WeatherFragment) home.pagerAdapter.getItem(0);
        StubServer.waitUntil(() -> page.weather != null);
        assertEquals("3°", page.temperatureText.getText().toString());
        assertNull(page.weatherEffect);
        // A tomorrow PM2.5 of 41 lies in the 36 to 75 band that WeatherRulesTest checks, hence 良.
        assertEquals("tomorrow's PM2.5 of 41 is labelled by PM2.5's levels", "良", page.tomorrowPm25View.getText().toString());
    }

    @Test
    public void withoutAFixTheStoredCitiesKeepTheirCoordinates() {
        // The first start stores 上海 over 北京 in slot 0. The second start, with an empty fix, runs
        // against the same stored rows and must keep that row with its coordinates.
        startHome("31.23,121.47,上海", "北京", "39.90", "116.41", "广州", "23.13", "113.26");
        WeatherHomeFragment home = startHome("");
        assertEquals(Arrays.asList("上海", "广州"), pages(home));
        WeatherCity shanghai = LitePal.order("cityIndex").find(WeatherCity.class).get(0);
        assertEquals("上海", shanghai.getCityName());
        assertEquals("31.23", shanghai.getCitylat());
    }

    /**
     * Idles the main looper, then measures and lays the list out at 480 x 800.
     * findViewHolderForAdapterPosition only returns holders for rows that have been laid out; any
     * other position gives null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void onlyTheFirstCityRowShowsTheFirstCityIconAfterScrolling() {
        // Saves six cities with no coordinates. The list is 130 pixels tall and is scrolled down
        // by 4 x 65 = 260 pixels, so holders can be rebound to later rows; every row then on
        // screen must have nothing at index 2 of getCompoundDrawables, the end slot.
        for (int i = 0; i < 6; i++) {
            WeatherCity city = new WeatherCity();
            city.setCityName("城市" + i);
            city.setCityIndex(i);
            city.save();
        }
        RecyclerView list = Robolectric.buildActivity(CityManageActivity.class).setup().get().findViewById(R.id.rv_city);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 130);
        for (int i = 0; i < 4; i++) {
            list.scrollBy(0, 65);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_city_name);
            assertNull(name.getText().toString(), name.getCompoundDrawables()[2]);
        }
    }

    @Test
    public void addReorderAndDeleteSurviveARestartAndThePagesFollow() {
        // Saves 成都 as a HeWeatherCity before startup so that the manage screen's search can find
        // it.
        HeWeatherCity imported = new HeWeatherCity();
        imported.setId("CN101270101");
        imported.setCityZh("成都");
        imported.setLat("30.57");
        imported.setLon("104.07");
        imported.save();
        WeatherHomeFragment home = startHome("39.90,116.41,北京",
                "北京", "39.90", "116.41", "广州", "23.13", "113.26", "上海", "31.23", "121.47");
        WeatherFragment page = (WeatherFragment) home.pagerAdapter.getItem(0);
        StubServer.waitUntil(() -> page.weather != null);
        // The manage button starts CityManageActivity for a result. The test rebuilds that screen
        // from the recorded intent, so it sees the same extras the home screen sent.
        home.cityManageButton.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home.getActivity()).getNextStartedActivityForResult();
        CityManageActivity screen = Robolectric.buildActivity(CityManageActivity.class, opened.intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_city);
        // Row 0 is the located 北京, showing the weather the home page waited for: 晴 and 3℃.
        View beijing = row(list, 0).itemView;
        assertEquals("晴", ((TextView) beijing.findViewById(R.id.tv_city_weather)).getText().toString());
        assertEquals("3℃", ((TextView) beijing.findViewById(R.id.tv_city_temp)).getText().toString());

        // Typing 成 and clicking the first search result appends 成都, giving 北京, 广州, 上海, 成都.
        screen.searchEdit.setText("成");
        shadowOf(screen.searchList).performItemClick(0);
        // The callbacks run in the order ItemTouchHelper would call them: selection change, then
        // swipe or move, then clearView. Swiping row 1 removes 广州, leaving 北京, 上海, 成都; dragging 成都
        // from position 2 to 1 then gives 北京, 成都, 上海.
        SwipeDragCallback touch = new SwipeDragCallback(screen.adapter);
        RecyclerView.ViewHolder guangzhou = row(list, 1);
        touch.onSelectedChanged(guangzhou, ItemTouchHelper.ACTION_STATE_SWIPE);
        touch.onSwiped(guangzhou, ItemTouchHelper.END);
        touch.clearView(list, guangzhou);
        RecyclerView.ViewHolder chengdu = row(list, 2);
        touch.onSelectedChanged(chengdu, ItemTouchHelper.ACTION_STATE_DRAG);
        touch.onMoved(list, chengdu, 2, row(list, 1), 1, 0, 0);
        touch.clearView(list, chengdu);

        // A second screen built from the same intent reads the stored order, so this checks that
        // the add, delete and move were saved and not only shown.
        assertEquals(Arrays.asList("北京", "成都", "上海"), names(
                Robolectric.buildActivity(CityManageActivity.class, opened.intent).setup().get().adapter.getData()));
        // Clicking row 1, 成都, finishes the screen with RESULT_OK. Once that result reaches the
        // home activity, its pages must match the stored order and the pager must sit on 成都 at
        // index 1.
        row(list, 1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(home.getActivity()).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        StubServer.waitUntil(() -> pages(home).equals(Arrays.asList("北京", "成都", "上海")));
        assertEquals(1, home.viewPager.getCurrentItem());
    }
}
