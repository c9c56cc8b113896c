/*
 * Shows one city's weather inside a WeatherHomeFragment parent, refreshed through the inherited
 * pull-to-refresh and deferred-load paths. refreshData reads the coordinates from the arguments
 * and requests the weather; on success it stores a summary in the local database, fills the views,
 * reloads both ad slots and asks the article helper to fetch. The weather effect is drawn on the
 * parent's DynamicWeatherView and background color, so setUserVisibleHint replays it whenever this
 * fragment becomes visible. Ad slot sizes come from computeAdSizes, which initViews runs before
 * any ad can load.
 */
package app.fragment;

import android.content.ContentValues;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ifmvo.togetherad.baidu.BaiduProvider;
import com.ifmvo.togetherad.core.helper.AdHelperBanner;
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress;
import com.ifmvo.togetherad.core.listener.BannerListener;
import com.ifmvo.togetherad.core.listener.NativeListener;
import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.ifmvo.togetherad.csj.CsjProvider;
import com.ifmvo.togetherad.gdt.GdtProvider;
import com.ixdatia.android.arch.adapter.ReactiveAdapter;
import com.zaltefen.basic.utils.TemperatureUnit;
import com.zaltefen.datasdk.model.ADModels;
import com.zaltefen.datasdk.model.Daily;
import com.zaltefen.datasdk.model.HotArticle;
import com.zaltefen.datasdk.model.TDWeather;
import com.zaltefen.datasdk.model.WeatherCity;
import com.zaltefen.datasdk.rxutils.CallbackListener;
import com.zaltefen.datasdk.rxutils.RxCallback;
import com.zaltefen.datasdk.rxutils.RxHelper;
import com.zaltefen.weather.R;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.layout.TrendHorizontalLinearLayoutManager;
import com.zaltefen.weather.views.AqiView;
import com.zaltefen.weather.views.DynamicWeatherView;
import com.zaltefen.weather.views.TDTextView;
import com.zaltefen.weather.views.trend.TrendRecyclerView;

import app.weather.util.ActivityNavigator;
import app.weather.util.ColorUtils;
import app.weather.util.DisplayUtils;
import app.common.util.ScreenUtil2;
import app.weather.util.StatusBarUtils;
import app.weather.util.WeatherIconMap;
import app.weather.effects.BaseEffect;
import app.weather.effects.EffectConfig;
import app.weather.effects.WeatherEffectFactory;
import app.weather.trend.adapters.HourlyTrendAdapter;
import app.weather.trend.adapters.TrendAdapter;
import app.ads.AdManager;
import app.fragment.delegate.ArticleSource;
import app.fragment.viewmodel.ArticleHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public class WeatherFragment extends SwipeRefreshFragment implements NestedScrollView.OnScrollChangeListener {
    /**
     * Made visible and faded in by showCurrentWeather on each successful load.
     */
    public LinearLayout currentLayout;
    public RelativeLayout detailLayout;

    /*
     * currentLayout
     * */
    public TextView skyconText;
    public TextView temperatureText;
    /*
     * ad
     * */
    public FrameLayout bannerContainer;
    public LinearLayout infoFlowContainer;
    /*
     * detailLayout
     * */
    public TextView humidityText; //湿度
    public TextView windDirectionText;
    public TextView windLevelText;
    public TextView aqiValueText;
    public TextView aqiDescText;
    public TextView contentText;
    /*
     * daily15
     * */
    public TextView todayTemperatureText;
    public TextView todaySkyconText;
    public TDTextView todayPm25View;
    public TextView tomorrowSkyconText;
    public TDTextView tomorrowPm25View;
    public TextView tomorrowTemperatureText;
    /*
     * sheet
     * */
    public TextView sunriseText; //日出
    public TextView sunsetText;
    /*
     *life_index
     * */
    public TextView coldRiskText;
    public TextView dressingText;
    public TextView ultravioletText;
    public TextView carWashingText;

    public TextView pressureText;
    public TextView visibilityText;
    public TextView cloudRateText;
    public TextView dswrfText;

    /*
     * other views
     * */
    public DynamicWeatherView weatherView;
    public AqiView aqiView;


    /**
     * Pixel width left for the ad slots after side padding, and the banner height derived from it;
     * both are set once by computeAdSizes and used whenever an ad provider is sized.
     */
    public float contentWidth;
    public float bannerHeight;

    /**
     * Scroll view.
     */
    public NestedScrollView scrollView;

    /**
     * Trend view.
     */
    public TrendRecyclerView hourlyTrendView;
    public TrendRecyclerView dailyTrendView;

    /**
     * Article list.
     */
    public RecyclerView articleList;


    /**
     * Current weather.
     */
    public TDWeather weather;


    /**
     * Adapter for trend RecyclerView.
     */
    public HourlyTrendAdapter hourlyAdapter;
    public TrendAdapter dailyAdapter;

    /**
     * Defaults until refreshData overwrites them from the arguments, where Bundle.getString gives
     * null for an absent key; cityName is also the match value for the database update.
     */
    public String cityName = "北京";
    public String cityLon = "116.405285";
    public String cityLat = "39.904989";


    /**
     * The helper owns the article list that articleSource wraps for articleAdapter; it is built
     * from the hosting activity, which must be a BaseActivity for the cast to succeed.
     */
    public ArticleHelper articleHelper;
    public ArticleSource articleSource;

    /**
     * Adapter for article RecyclerView.
     */
    public ReactiveAdapter<HotArticle> articleAdapter;

    /**
     * Last effect created by showWeatherEffect, reused for up to 30 minutes; null before the first
     * load or when the factory returns none.
     */
    public BaseEffect weatherEffect;

    /**
     * Last native ad passed to showNativeAd, kept so releaseAds and onDestroy can destroy it
     * through the helper.
     */
    public Object nativeAd;

    public WeatherFragment() {
        new Rect();
        new Handler();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_weather;
    }

    @Override
    public void initViews() {
        // The superclass call wires the swipe widget first; rootView is already assigned, so every
        // findView below resolves against this fragment's layout.
        super.initViews();
        StatusBarUtils.setup(getActivity());
        // The parent must be a WeatherHomeFragment, otherwise the cast fails; the animated weather
        // view lives in the parent, not in this layout.
        weatherView = ((WeatherHomeFragment) getParentFragment()).getWeatherView();
        getRootLayout().setBackgroundResource(R.color.weather_sunny_day_bg);
        currentLayout = findView(R.id.layout_current);
        detailLayout = findView(R.id.layout_detail);
        skyconText = findView(R.id.current_skycon_des);
        temperatureText = findView(R.id.current_temperature);
        bannerContainer = findView(R.id.fl_container_banner);
        infoFlowContainer = findView(R.id.fl_container_ad);

        // Runs before any ad response can arrive, since showBannerAd and showInfoFlowAd size their
        // providers from contentWidth and bannerHeight.
        computeAdSizes();
        humidityText = findView(R.id.detail_humidity);
        windDirectionText = findView(R.id.detail_wind_direction_des);
        windLevelText = findView(R.id.detail_wind_level);
        aqiValueText = findView(R.id.detail_aqi_value);
        aqiDescText = findView(R.id.detail_aqi_des);
        contentText = findView(R.id.current_content_des);
        todayTemperatureText = findView(R.id.text_today_temperature);
        todaySkyconText = findView(R.id.text_today_skycon_des);
        todayPm25View = findView(R.id.text_today_pm25);
        tomorrowTemperatureText = findView(R.id.text_tomorrow_temperature);
        tomorrowSkyconText = findView(R.id.text_tomorrow_skycon_des);
        tomorrowPm25View = findView(R.id.text_tomorrow_pm25);
        sunriseText = findView(R.id.detail_sunrise_value);
        sunsetText = findView(R.id.detail_sunset_value);
        coldRiskText = findView(R.id.life_index_coldRisk);
        dressingText = findView(R.id.life_index_dressing);
        ultravioletText = findView(R.id.life_index_ultraviolet);
        carWashingText = findView(R.id.life_index_carWashing);
        pressureText = findView(R.id.text_pressure);
        visibilityText = findView(R.id.text_visibility);
        cloudRateText = findView(R.id.text_cloudrate);
        dswrfText = findView(R.id.text_dswrf);
        aqiView = findView(R.id.aqi_view);
        scrollView = findView(R.id.scroll_view);
        // This fragment receives its own scroll changes through onScrollChange.
        scrollView.setOnScrollChangeListener(this);
        hourlyTrendView = findView(R.id.recycler_view_hour_trend);


        // Both trend lists get the same horizontal layout manager setup and show their key line.
        hourlyTrendView.setHasFixedSize(true);
        hourlyTrendView.setLayoutManager(new TrendHorizontalLinearLayoutManager(activity, 5));
        hourlyTrendView.setKeyLineVisibility(true);

        dailyTrendView = findView(R.id.recycler_view_day_trend);
        dailyTrendView.setHasFixedSize(true);
        dailyTrendView.setLayoutManager(new TrendHorizontalLinearLayoutManager(activity, 5));
        dailyTrendView.setKeyLineVisibility(true);
        articleList = findView(R.id.recycler_view_primary);

        articleHelper = new ArticleHelper((BaseActivity) activity);
        articleSource = new ArticleSource(articleHelper.articleList());

        articleAdapter = new ReactiveAdapter<>(articleSource, activity);
        articleList.setLayoutManager(new LinearLayoutManager(activity));
        articleList.setAdapter(articleAdapter);
        // open the clicked article
        articleAdapter.setItemEventListener(new ReactiveAdapter.ItemEventListener() {
            @Override
            public void onItemClick(@NotNull View view, @NotNull RecyclerView.ViewHolder viewHolder, int position) {
                super.onItemClick(view, viewHolder, position);

                // The clicked row's article is looked up in the adapter by position and its link
                // opens in a web view.
                HotArticle hotArticle = articleAdapter.getItem(position);
                ActivityNavigator.openWebView(activity, "", hotArticle.getLink());
            }
        });

    }


    @Override
    public void refreshData() {
        getArguments().getString("cityId");
        // The coordinate keys are lower case ("citylon", "citylat") while the name key is
        // "cityName". Without both coordinates no request is made and the spinner is never shown.
        cityName = getArguments().getString("cityName");
        cityLon = getArguments().getString("citylon");
        cityLat = getArguments().getString("citylat");
        if (TextUtils.isEmpty(cityLon) || TextUtils.isEmpty(cityLat)) {
            return;
        }
        // The spinner is shown before the request and each callback hides it again, on success or
        // failure.
        setRefreshingState(true);
        // The fragment itself is passed as the InterfaceBase, and the callback receives the parsed
        // TDWeather.
        RxHelper.getInstance().enqueue(this, RxHelper.apiService().getTDWeatherInfo(cityLon, cityLat), new RxCallback<TDWeather>() {
            @Override
            public void onSuccess(TDWeather weather, CallbackListener.EntityBody entityBody) {
                setRefreshingState(false);
                // On success the summary row is saved first, then the views are filled, then both
                // ad slots are torn down and reloaded, so every successful refresh, including each
                // pull, requests fresh ads.
                saveWeatherToDb(weather);
                showWeather(weather);
                releaseAds();
                articleHelper.fetchRemind();

            }

            @Override
            public void onFailure(String msg, int code) {
                setRefreshingState(false);
                // getView() must be non-null, so the failure must arrive while the view exists;
                // the retry action runs the whole refresh again, reading the arguments anew.
                final Snackbar snackbar = Snackbar.make(getView(), "获取天气失败!", Snackbar.LENGTH_LONG);
                snackbar.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshData();
                    }
                });
                snackbar.setActionTextColor(getActivity().getResources().getColor(R.color.snackbar));

                snackbar.show();
            }
        });
    }

    public final void computeAdSizes() {
        int screenW = ScreenUtil2.getScreenWidth(activity);
        int adStartPadding = DisplayUtils.dpToPx(activity, 15);
        int adEndPadding = DisplayUtils.dpToPx(activity, 5);
        // Each padding is subtracted twice: for a 1080 px screen where dpToPx gives 45 and 15 px,
        // contentWidth = 1080 - 2*45 - 2*15 = 960 px.
        contentWidth = screenW - 2 * adStartPadding - 2 * adEndPadding;


        // The banner keeps a 600:90 ratio. A 960 px width gives 144 px height.
        bannerHeight = 90f * contentWidth / 600f;

    }

    public final void releaseAds() {
        // The shared banner helper and the old native ad are destroyed and both containers emptied
        // and hidden before the new fetches, so a slot stays hidden until a new ad is exposed or
        // rendered.
        AdHelperBanner.INSTANCE.destroy();
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);
        loadAds("banner");
        if (nativeAd != null) {
            AdHelperNativeExpress.Companion.destroyAd(nativeAd);
        }
        infoFlowContainer.removeAllViews();
        infoFlowContainer.setVisibility(View.GONE);
        loadAds("info_flow");
    }

    public final void showDailyForecast(TDWeather weather) {
        if (weather == null || weather.getDaily15() == null) {
            return;
        }
        // Index 0 is taken as today and index 1 as tomorrow, so the code expects at least two
        // entries whenever the list is non-null.
        Daily today = weather.getDaily15().get(0);
        Daily tomorrow = weather.getDaily15().get(1);

        if (today != null) {
            // Shown as maximum then minimum, e.g. 30 and 20 give "30°/20°".
            todayTemperatureText
                    .setText(String.format("%s°", today.getMax_temperature()) + "/" + String.format("%s°", today.getMin_temperature()));
            todaySkyconText.setText(today.getSkycon_des());
            todayPm25View.setText(today.getPm25_des());
            // The pill's fill color is picked from the numeric PM2.5 value, while its text is the
            // descriptive label.
            todayPm25View.setSolidColor(ColorUtils.PmColorResolver.getPm25Color(today.getPm25()));
        }
        if (tomorrow != null) {
            tomorrowTemperatureText
                    .setText(String.format("%s°", tomorrow.getMax_temperature()) + "/" + String.format("%s°", tomorrow.getMin_temperature()));
            tomorrowSkyconText.setText(tomorrow.getSkycon_des());
            tomorrowPm25View.setText(tomorrow.getPm25_des());
            tomorrowPm25View.setSolidColor(ColorUtils.PmColorResolver.getPm25Color(tomorrow.getPm25()));
        }

    }

    public final void showDetails(TDWeather weather) {
        if (weather == null) {
            return;
        }
        // Concatenating with "" turns a numeric value into text, so setText does not receive it as
        // a resource id.
        pressureText.setText(weather.getPressure() + "");
        visibilityText.setText(weather.getVisibility());
        cloudRateText.setText(weather.getCloudrate());
        dswrfText.setText(weather.getDswrf() + "");
    }


    public final void saveWeatherToDb(TDWeather weather) {
        if (weather == null) {
            return;
        }
        // Only three columns of the matching city rows change: the sky-condition code, its
        // description and the temperature stored as a string.
        ContentValues values = new ContentValues();
        values.put("weatherCode", weather.getSkycon());
        values.put("weatherText", weather.getSkycon_des());
        values.put("weatherTemp", weather.getTemperature() + "");
        // updateAll changes every WeatherCity row whose cityName equals the current name and
        // inserts nothing, so a city without a row stays unsaved.
        LitePal.updateAll(WeatherCity.class, values, "cityName = ?", cityName);
    }

    public final void showWeatherEffect(TDWeather weather) {
        ((WeatherHomeFragment)getParentFragment()).getWeatherView().setOriginWeather(weather);

        // The config carries the current sky condition, wind speed and sun times for the effect
        // factory.
        EffectConfig config = new EffectConfig();
        // The icon map's code for the sky condition is passed on as a string.
        config.setWeatherType(""+WeatherIconMap.INSTANCE.getWeatherCode(weather.getSkycon()));
        config.setWindSpeed(weather.getWind_speed());
        config.setSunrise(weather.getSunrise());
        config.setSunset(weather.getSunset());
        config.setMoonrise("17:00");
        config.setMoonset("23:59");

        // recreate the effect at most every 30 minutes
        if (weatherEffect == null || System.currentTimeMillis() - weatherEffect.getCreateTime() > 30 * 60 * 1000) {
            // Inside the 30 minute window (30 * 60 * 1000 = 1,800,000 ms) the config above goes
            // unused, so a new sky condition keeps the older effect until it expires.
            weatherEffect = WeatherEffectFactory.createIfEnabled(getHostActivity(), config);
            // Null when effects are turned off: the view then shows none.
            if (weatherEffect != null) {
                weatherEffect.setCreateTime(System.currentTimeMillis());
            }
        }

        ((WeatherHomeFragment)getParentFragment()).setBackgroundColor(0);
        // The background is cleared first and set to the effect's color after 2 s. The parent
        // check covers detachment during the delay; without an effect the background stays clear.
        weatherView.setType(weatherEffect);
        weatherView.postDelayed(() -> {
            if (getParentFragment() != null && weatherEffect != null) {
                ((WeatherHomeFragment)getParentFragment()).setBackgroundColor(weatherEffect.getBackgroundColor());
            }
        }, 2000);

    }

    public final void showNativeAd(Object nativeAd, ViewGroup container) {
        // Stored before showing so releaseAds and onDestroy can destroy this ad later.
        this.nativeAd = nativeAd;
        AdHelperNativeExpress.Companion.show(nativeAd, container, new NativeViewListener() {
            @Override
            public void onAdRenderSuccess(@NotNull String providerType) {
                // The container becomes visible only once the ad renders; a render failure or a
                // close empties and hides it.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdRenderFail(@NotNull String providerType) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdExposed(@NotNull String providerType) {
            }

            @Override
            public void onAdClicked(@NotNull String providerType) {

            }

            @Override
            public void onAdClose(@NotNull String providerType) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        });
    }


    public final void showWeather(TDWeather weather) {
        // Kept so setUserVisibleHint can replay the effect later. The weather must be non-null:
        // showCurrentWeather and the sunrise lines dereference it, unlike the null-checking
        // helpers also called here.
        this.weather = weather;

        showWeatherEffect(weather);
        showCurrentWeather(weather);
        aqiView.setAqi(weather);
        showDailyForecast(weather);
        sunriseText.setText(weather.getSunrise());
        sunsetText.setText(weather.getSunset());


        // Both trend adapters are rebuilt in Celsius on every load, replacing the ones set by the
        // previous load.
        hourlyAdapter = new HourlyTrendAdapter((BaseActivity) activity, hourlyTrendView, weather, null, TemperatureUnit.C);
        hourlyTrendView.setAdapter(hourlyAdapter);

        dailyAdapter = new TrendAdapter((BaseActivity) activity, dailyTrendView, "", weather, null, null, TemperatureUnit.C);
        dailyTrendView.setAdapter(dailyAdapter);

        showLifeIndexes(weather);
        showDetails(weather);
    }

    public final void showLifeIndexes(TDWeather weather) {

        if (weather == null || weather.getLife_index() == null) {
            return;
        }
        coldRiskText.setText(weather.getLife_index().getColdRisk());
        dressingText.setText(weather.getLife_index().getDressing());
        ultravioletText.setText(weather.getLife_index().getUltraviolet());
        carWashingText.setText(weather.getLife_index().getCarWashing());
    }

    public final void showCurrentWeather(TDWeather weather) {
        currentLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.VISIBLE);
        // A temperature of 25, for example, shows as "25°".
        temperatureText.setText(String.format("%s°", weather.getTemperature()));
        humidityText.setText(weather.getHumidity());
        skyconText.setText(weather.getSkycon_des());
        windDirectionText.setText(weather.getWind_direction());

        windLevelText.setText(weather.getWind_level());
        aqiValueText.setText("" + weather.getAqi());
        aqiDescText.setText(weather.getAqi_des());
        contentText.setText(weather.getContent());

        // Both layouts restart from transparent on each load. View.animate() returns one animator
        // per view, so the slide from 100 px above and the fade on detailLayout run together over
        // 1000 ms and start without an explicit start call.
        currentLayout.setAlpha(0f);
        detailLayout.setAlpha(0f);
        currentLayout.animate().alpha(1f).setDuration(1000);
        detailLayout.setTranslationY(-100f);
        detailLayout.animate().translationY(0f).setDuration(1000);
        detailLayout.animate().alpha(1f).setDuration(1000);
    }


    public final void loadAds(String position) {
        // The position string both names the slot to fetch and picks the container in the
        // callbacks; only "banner" and "info_flow" have a container, so any other value fetches
        // and shows nothing.
        AdManager.INSTANCE.fetchAds(position, new RxCallback<ADModels>() {
            @Override
            public void onSuccess(ADModels models, CallbackListener.EntityBody entityBody) {
                if ("banner".equals(position)) {
                    showBannerAd(models, bannerContainer);
                }
                if ("info_flow".equals(position)) {
                    showInfoFlowAd(models, infoFlowContainer);
                }

            }

            @Override
            public void onFailure(String msg, int code) {
                if ("banner".equals(position)) {
                    bannerContainer.setVisibility(View.GONE);
                }
                if ("info_flow".equals(position)) {
                    infoFlowContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void showInfoFlowAd(ADModels adModels, ViewGroup container) {
        // Cleared first so an earlier ad does not remain; an absent or empty list of ad sources
        // hides the slot.
        container.removeAllViews();
        if (adModels == null || adModels.getLists() == null || adModels.getLists().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        CsjProvider.Native.INSTANCE.setNativeAdType(5);
        // Each provider gets the slot width converted from pixels to dp before the request is
        // made.
        CsjProvider.Native.INSTANCE.setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity, contentWidth), 0);
        GdtProvider.Native.INSTANCE.setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity, contentWidth), 0);
        new AdHelperNativeExpress(activity, adModels.getLists(), 1).getList(new NativeListener() {
            @Override
            public void onAdLoaded(@NotNull String platformID, @NotNull List<?> adList) {

                // Only the first ad in the loaded list is shown.
                showNativeAd(adList.get(0), container);
            }

            @Override
            public void onAdFailed(@NotNull String platformID, @Nullable String message) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedAll() {
                // A single provider failure and the failure of all of them both hide the slot.
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdStartRequest(@NotNull String platformID) {

            }
        });
    }

    public final void showBannerAd(ADModels response, ViewGroup container) {
        container.removeAllViews();
        if (response == null || response.getLists() == null || response.getLists().isEmpty()) {
            container.setVisibility(View.GONE);
            return;
        }

        CsjProvider.Banner.INSTANCE.setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity, contentWidth), 0);
        // This provider takes pixels truncated to int, 960 x 144 for the width in the
        // computeAdSizes example, while the other provider takes dp.
        BaiduProvider.Banner.INSTANCE.setBannerViewAcceptedSize((int) contentWidth, (int) bannerHeight);
        // The banner helper is one shared instance, so any banner it still holds is destroyed
        // before it shows a new one in this container.
        AdHelperBanner.INSTANCE.destroy();
        AdHelperBanner.INSTANCE.show(activity, response.getLists(), container, new BannerListener() {
            @Override
            public void onAdClose(@NotNull String platformID) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailed(@NotNull String platformID, @Nullable String message) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(@NotNull String platformID) {

            }

            @Override
            public void onAdExpose(@NotNull String platformID) {
                // The banner container is revealed only when the ad is exposed; a close or any
                // failure hides it.
                if (container.getVisibility() == View.GONE) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(@NotNull String platformID) {


            }

            @Override
            public void onAdStartRequest(@NotNull String platformID) {

            }

            @Override
            public void onAdFailedAll() {
                container.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The superclass clears the pending Rx requests, then both ads held by the helpers are
        // destroyed.
        AdHelperBanner.INSTANCE.destroy();
        if (nativeAd != null) {
            AdHelperNativeExpress.Companion.destroyAd(nativeAd);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass runs the deferred load and onVisible or onInvisible first. Becoming
        // visible replays the last weather's effect on the parent's view; becoming hidden returns
        // the scroll view to the top, which is null before initViews, hence the check.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (weather != null) {
                showWeatherEffect(weather);
            }
        }

        if (!isVisibleToUser) {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        }

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if(scrollY >1){

        }

    }


}
