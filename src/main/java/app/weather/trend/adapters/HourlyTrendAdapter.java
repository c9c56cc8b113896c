/*
 * Builds the hourly temperature trend list, where each row shows one hourly entry's time, wind,
 * PM2.5, weather icon and a chart segment. The constructor precomputes lineValues, with each
 * hour's temperature at even indices and the mean of its two neighbours at odd ones, plus the
 * minimum and maximum temperature over all hours. Each bound holder passes its three surrounding
 * line values and the shared min and max to its chart view, so adjacent rows share the midpoint
 * values between them. Clicking a row reports its adapter position to onItemChanged.
 */
package app.weather.trend.adapters;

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
import com.zaltefen.datasdk.model.Hourly;
import com.zaltefen.datasdk.model.TDWeather;
import com.zaltefen.weather.app.BaseActivity;
import com.zaltefen.weather.views.trend.TrendRecyclerView;
import com.zaltefen.weather.views.trend.chart.PolylineAndHistogramView;
import com.zaltefen.weather.views.trend.item.HourlyTrendItemView;

import app.weather.util.ThemeManager;
import app.weather.util.WeatherIconMap;

/**
 * 24小时的数据
 */
public class HourlyTrendAdapter extends BaseActivityAdapter<HourlyTrendAdapter.HourlyViewHolder> {
    /**
     * 数据
     */
    public TDWeather weather;
    /**
     * 用以生成图表的最大数值
     */
    public int maxTemp;
    /**
     * 用以生成图表的最小数值
     */
    public int minTemp;

    /**
     * 折线图的数值：每小时的温度，相邻两点之间插入平均值
     */
    public float[] lineValues;
    /**
     * Passed to formatTemperatureText for each row's label.
     */
    public TemperatureUnit unit;
    /**
     * Read on every bind to pick the histogram alpha for light or dark theme.
     */
    public ThemeManager settings;

    /**
     * 构造函数
     *
     * @param activity activity
     * @param recyclerView recyclerView
     * @param weather 天气数据
     * @param fragment fragment
     * @param unit unit
     */
    public HourlyTrendAdapter(BaseActivity activity, TrendRecyclerView recyclerView, @NonNull TDWeather weather, TrendHost fragment, TemperatureUnit unit) {
        this(activity, recyclerView, weather, true, fragment, unit);
    }

    /**
     * 构造函数
     *
     * @param activity activity
     * @param recyclerView recyclerView
     * @param weather 天气数据
     * @param init init
     * @param fragment fragment
     * @param unit unit
     */
    public HourlyTrendAdapter(BaseActivity activity, TrendRecyclerView recyclerView, @NonNull TDWeather weather, boolean init, TrendHost fragment, TemperatureUnit unit) {
        super(activity, recyclerView);

        this.weather = weather;
        this.settings = ThemeManager.getInstance(activity);
        this.unit = unit;

        /*
         * Calculate the line chart and the maximum and minimum values.
         */

        // 获取2倍的大小
        int size = weather.getHourly24().size() * 2;
        // Two slots per hour minus one leaves no trailing midpoint; with 3 hours, size is 6 and
        // the array has 5 slots, while 0 hours gives an empty array through Math.max.
        lineValues = new float[Math.max(0, size - 1)];

        // Even slots hold the raw hourly temperatures, so hour h sits at index 2h.
        for (int i = 0; i < lineValues.length; i += 2) {
            lineValues[i] = getTemperature(weather, i / 2);
        }

        // The array length is always odd or zero, so i + 1 stays in range; temperatures 10, 14, 12
        // give [10, 12, 14, 13, 12].
        for (int i = 1; i < lineValues.length; i += 2) {
            lineValues[i] = (lineValues[i - 1] + lineValues[i + 1]) * 0.5f;
        }

        // Start from the opposite extremes so the first hour sets both bounds; with no hours they
        // stay at MIN_VALUE and MAX_VALUE.
        maxTemp = Integer.MIN_VALUE;
        minTemp = Integer.MAX_VALUE;
        for (int i = 0; i < weather.getHourly24().size(); i++) {
            if (getTemperature(weather, i) > maxTemp) {
                maxTemp = getTemperature(weather, i);
            }
            if (getTemperature(weather, i) < minTemp) {
                minTemp = getTemperature(weather, i);
            }
        }

        // 设置下靠后的线条的颜色
        recyclerView.setLineColor(Color.parseColor("#f1f1f1"));
        recyclerView.setData(null, 0f, 0f);
    }

    @Override
    public int getItemCount() {
        // One row per hourly entry, matching the even slots of lineValues.
        return weather.getHourly24().size();
    }

    /**
     * 生成 Viewholder
     */
    @NonNull
    @Override
    public HourlyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hourly_trend, parent, false);
        return new HourlyViewHolder(view);
    }

    /**
     * 绑定viewholder
     */
    @Override
    public void onBindViewHolder(@NonNull HourlyViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Reads the integer temperature for an hour; an out-of-range position throws from the list.
     */
    public final int getTemperature(TDWeather weather, int position) {
        return weather.getHourly24().get(position).getTemperature();
    }

    /**
     * Appends a degree sign to the raw temperature value.
     */
    public final String formatTemperatureText(TDWeather weather, int position, TemperatureUnit unit) {
        return weather.getHourly24().get(position).getTemperature() + "°";
    }

    /**
     * 构建的 ViewHolder
     */
    public class HourlyViewHolder extends RecyclerView.ViewHolder {
        /**
         * 趋势图条目
         */
        public HourlyTrendItemView trendItem;

        /**
         * Created in code rather than found in the layout, then handed to the trend item in the
         * constructor.
         */
        public PolylineAndHistogramView chartView;

        /**
         * view holder
         *
         * @param itemView view item
         */
        public HourlyViewHolder(View itemView) {
            super(itemView);

            // 趋势图条目
            trendItem = itemView.findViewById(R.id.hourly_trend_item);
            // Gives the item the adapter's parent view before any data is bound.
            trendItem.setParent(HourlyTrendAdapter.this.getParentView());
            chartView = new PolylineAndHistogramView(itemView.getContext());
            trendItem.setChartItemView(chartView);
        }

        public void bind(int position) {
            Context context = itemView.getContext();
            // 获取数据
            Hourly current = weather.getHourly24().get(position);

            // 设置数据
            trendItem.setHourText(current.getDate());
            // Direction and level are joined with no separator.
            trendItem.setWindText(current.getWind_direction() + current.getWind_level());
            trendItem.setPm25Text(current.getPm25());
            // The icon follows this hour's skycon; an hour without one shows none.
            if (current.getSkycon() != null) {
                // The skycon is mapped through WeatherIconMap to a drawable resource.
                trendItem.setIconDrawable(context.getResources().getDrawable(WeatherIconMap.INSTANCE.getIconRes(current.getSkycon())));
            } else {
                trendItem.setIconDrawable(null);
            }

            // Every row gets the same max and min, so all segments share one vertical scale.
            chartView.setData(getSurroundingValues(lineValues, position), null,
                    formatTemperatureText(weather, position, unit),
                    null, (float) maxTemp, (float) minTemp, null,
                    null, 100f, 0f);
            chartView.setLineColors(Color.parseColor("#116FED"), 0, 0);
            // Light theme draws the histogram at 0.2 alpha, dark theme at 0.5.
            chartView.setHistogramAlpha(settings.isLightTheme() ? 0.2f : 0.5f);

            // 设置点击
            trendItem.setOnClickListener(v -> HourlyTrendAdapter.this.onItemChanged(getAdapterPosition()));
        }

        /**
         * Returns the previous midpoint, the hour's own value and the next midpoint; for [10, 12,
         * 14, 13, 12], index 0 gives [null, 10, 12] and index 2 gives [13, 12, null].
         */
        @Size(3)
        public final Float[] getSurroundingValues(float[] values, int index) {
            final Float[] result = new Float[3];

            result[1] = values[index * 2];

            // The first hour has no value before it, so its left slot is null.
            if (index * 2 - 1 < 0) {
                result[0] = null;
            } else {
                result[0] = values[index * 2 - 1];
            }

            // The last hour's even slot is the final element, so its right slot is null.
            if (index * 2 + 1 >= values.length) {
                result[2] = null;
            } else {
                result[2] = values[index * 2 + 1];
            }

            return result;
        }
    }
}
