package app.weather.trend.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zaltefen.weather.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaltefen.datasdk.model.WeatherCity;

import app.weather.util.ResourceUtils;
import app.weather.util.WeatherIconMap;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class CityAdapter extends DraggableAdapter<WeatherCity, BaseViewHolder> {

    public OnItemClickListener itemClickListener;

    public CityAdapter(int layoutResId, List<WeatherCity> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Set before the super binding runs. The click reports the item's current position, which
        // a drag may have changed since binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(CityAdapter.this, v, holder.getAdapterPosition());
            }
        });
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void convert(BaseViewHolder holder, WeatherCity weatherCity) {
        TextView cityNameText = holder.getView(R.id.tv_city_name);
        // Only the item at adapter position 0 gets the tinted icon, placed to the right of the
        // city name; a reused row of another city loses it.
        if (holder.getAdapterPosition() == 0) {
            // icon next to the first city's name
            cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getTintedDrawable(R.drawable.ic_location, getContext(), R.color.accent), null);
        } else {
            cityNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        cityNameText.setText(weatherCity.getCityName());
        // Empty or null values show "NA". The ℃ suffix is added only to a present temperature.
        holder.setText(R.id.tv_city_weather,
                TextUtils.isEmpty(weatherCity.getWeatherText()) ? "NA" : weatherCity.getWeatherText());
        holder.setText(R.id.tv_city_temp,
                TextUtils.isEmpty(weatherCity.getWeatherTemp()) ? "NA" : weatherCity.getWeatherTemp() + "℃");
        ImageView imageView = holder.getView(R.id.iv_city_weather);
        // A null weather code shows no icon.
        if (weatherCity.getWeatherCode() != null) {
            imageView.setImageResource(WeatherIconMap.INSTANCE.getIconRes(weatherCity.getWeatherCode()));
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void setOnItemClickListener(@Nullable OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
