/*
 * Builds one row per entry in getDaily15(), each row with a chart cell for that day's high and low
 * temperatures. The constructor precomputes two arrays and the overall maximum and minimum across
 * all days, which every cell uses as a shared scale. In each array, day values sit at even indices
 * and the midpoints between neighbouring days at odd indices. Each row takes its own value plus
 * the two midpoints it shares with the rows beside it. A click on a row passes its current
 * position to onItemChanged.
 */
package app.weather.trend.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltefen.weather.R;
import com.zaltefen.basic.utils.TemperatureUnit;
import com.zaltefen.datasdk.model.Daily;
import com.zaltefen.datasdk.model.TDWeather;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.views.trend.TrendRecyclerView;
import com.zaltefen.weather.views.trend.chart.PolylineAndHistogramView;
import com.zaltefen.weather.views.trend.item.DailyTrendItemView;

import app.weather.util.ThemeManager;
import app.weather.util.WeatherIconMap;

import java.util.TimeZone;

public class TrendAdapter extends BaseActivityAdapter<TrendAdapter.TrendViewHolder> {

    public TDWeather weather;
    public int maxTemp, minTemp;

    public ThemeManager settings;

    public float[] lowTempLine;
    public float[] highTempLine;
    public TemperatureUnit temperatureUnit;

    @SuppressLint("SimpleDateFormat")
    public TrendAdapter(BaseActivity activity, TrendRecyclerView trendRecyclerView, String from, @NonNull TDWeather weather,
                        @NonNull TimeZone timeZone, TrendHost trendHost, TemperatureUnit temperatureUnit) {
        this(activity, trendRecyclerView, from, weather, timeZone, true, trendHost, temperatureUnit);
    }

    @SuppressLint("SimpleDateFormat")
    public TrendAdapter(BaseActivity activity, TrendRecyclerView trendRecyclerView, String from, @NonNull TDWeather weather,
                        @NonNull TimeZone timeZone, boolean showVoiceFunc, TrendHost trendHost, TemperatureUnit temperatureUnit) {
        super(activity, trendRecyclerView);

        // Data Init
        this.weather = weather;
        this.settings = ThemeManager.getInstance(activity);
        this.temperatureUnit = temperatureUnit;

        // n days need n values plus n-1 midpoints, which is 2n-1. With no days, max(0, -1) keeps
        // the size at 0. Example: highs 20, 24, 22 give [20, 22, 24, 23, 22].
        highTempLine = new float[Math.max(0, weather.getDaily15().size() * 2 - 1)];
        for (int i = 0; i < highTempLine.length; i += 2) {
            highTempLine[i] = getDailyMaxTemp(weather, i / 2);
        }
        // Runs after the even pass so that both neighbours are already filled in. i+1 always stays
        // in range because the length is odd.
        for (int i = 1; i < highTempLine.length; i += 2) {
            highTempLine[i] = (highTempLine[i - 1] + highTempLine[i + 1]) * 0.5f;
        }

        lowTempLine = new float[Math.max(0, weather.getDaily15().size() * 2 - 1)];
        for (int i = 0; i < lowTempLine.length; i += 2) {
            lowTempLine[i] = getDailyMinTemp(weather, i / 2);
        }
        for (int i = 1; i < lowTempLine.length; i += 2) {
            lowTempLine[i] = (lowTempLine[i - 1] + lowTempLine[i + 1]) * 0.5f;
        }

        // 所有日期的温度区间
        maxTemp = Integer.MIN_VALUE;
        // With no days, maxTemp stays Integer.MIN_VALUE and minTemp stays Integer.MAX_VALUE.
        minTemp = Integer.MAX_VALUE;
        // Only the daily values are scanned, because a midpoint never exceeds its neighbours.
        for (int i = 0; i < weather.getDaily15().size(); i++) {
            if (getDailyMaxTemp(weather, i) > maxTemp)
                maxTemp = getDailyMaxTemp(weather, i);
            if (getDailyMinTemp(weather, i) < minTemp)
                minTemp = getDailyMinTemp(weather, i);
        }

        trendRecyclerView.setLineColor(Color.parseColor("#116FED"));
        trendRecyclerView.setData(null, 0, 0);
    }

    @Override
    public int getItemCount() {
        return weather.getDaily15().size();
    }

    @Override
    public void onBindViewHolder(@NonNull TrendViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public TrendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daily_trend, parent, false);
        return new TrendViewHolder(view);
    }

    public final int getDailyMaxTemp(TDWeather weather, int day) {
        return weather.getDaily15().get(day).getMax_temperature();
    }

    public final int getDailyMinTemp(TDWeather weather, int day) {
        return weather.getDaily15().get(day).getMin_temperature();
    }
    /**
     * Appends a degree sign to the raw integer from the daily entry.
     */
    public String formatDailyMaxTemp(TDWeather weather, int day, TemperatureUnit temperatureUnit) {
        return weather.getDaily15().get(day).getMax_temperature() + "°";
    }

    public String formatDailyMinTemp(TDWeather weather, int day, TemperatureUnit temperatureUnit) {
        return weather.getDaily15().get(day).getMin_temperature() + "°";
    }

    public class TrendViewHolder extends RecyclerView.ViewHolder {

        public DailyTrendItemView trendItemView;
        public PolylineAndHistogramView chartView;

        public TrendViewHolder(View view) {
            super(view);
            // Trend Item View
            trendItemView = view.findViewById(R.id.daily_trend_item);
            trendItemView.setParent(getParentView());
            // Chart View
            chartView = new PolylineAndHistogramView(view.getContext());
            trendItemView.setChartItemView(chartView);
        }

        @SuppressLint("SetTextI18n, InflateParams")
        public void bind(int position) {
            Context context = itemView.getContext();
            Daily dailyWeather = weather.getDaily15().get(position);

            // The first row gets a fixed label instead of its weekday name.
            if (position == 0) {
                // Week text
                trendItemView.setWeekText("今天");
            } else {
                trendItemView.setWeekText(dailyWeather.getWeek(context));
            }

            // Date
            if (dailyWeather.getDate() != null) {
                // Every dash in the date becomes a slash. A null date leaves the row's previous
                // text in place.
                trendItemView.setDateText(dailyWeather.getDate().replace("-", "/"));
            }
            // Weather Skycon
            if (dailyWeather.getSkycon_des() != null) {
                trendItemView.setSkyconText(dailyWeather.getSkycon_des());
            }

            // Direction and level are joined with no separator.
            trendItemView.setWindText(dailyWeather.getWind_direction() + dailyWeather.getWind_level());
            trendItemView.setPm25Text(dailyWeather.getPm25());

            trendItemView.setDayIconDrawable(context.getResources().getDrawable(WeatherIconMap.INSTANCE.getIconRes(dailyWeather.getSkycon())));
            // Each cell gets its surrounding high and low values, its two labels, and the shared
            // maximum and minimum as the vertical scale.
            chartView.setData(
                    getSurroundingValues(highTempLine, position),
                    getSurroundingValues(lowTempLine, position),
                    formatDailyMaxTemp(weather, position, temperatureUnit),
                    formatDailyMinTemp(weather, position, temperatureUnit),
                    (float) maxTemp,
                    (float) minTemp,
                    null,
                    null,
                    100f, 0f
            );
            chartView.setLineColors(Color.parseColor("#116FED"), Color.parseColor("#FF9800"), 0);
            // The histogram is drawn more transparent in the dark theme.
            chartView.setHistogramAlpha(settings.isDarkTheme() ? 0.2f : 0.5f);
            trendItemView.setNightIconDrawable(context.getResources().getDrawable(WeatherIconMap.INSTANCE.getIconRes(dailyWeather.getSkycon_20h_32h())));
            // Reads the position at click time rather than at bind time, so later moves are
            // reflected.
            trendItemView.setOnClickListener(view -> TrendAdapter.this.onItemChanged(getAdapterPosition()));
        }

        /**
         * @param array array
         * @param pos   绝对位置
         * @return [rel_pre, now, rel_end] 相对位置
         */
        @Size(3)
        public final Float[] getSurroundingValues(float[] array, int pos) {
            // Day k sits at index 2k. Example with 3 days (length 5): day 0 → [null, a[0], a[1]],
            // day 1 → [a[1], a[2], a[3]], day 2 → [a[3], a[4], null].
            pos *= 2;
            Float[] ans = new Float[3];
            ans[1] = array[pos];
            if (pos - 1 < 0) ans[0] = null;
            else ans[0] = array[pos - 1];
            if (pos + 1 >= array.length) ans[2] = null;
            else ans[2] = array[pos + 1];
            return ans;
        }
    }
}
