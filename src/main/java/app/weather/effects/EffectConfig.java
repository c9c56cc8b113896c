package app.weather.effects;

/**
 * What an effect is built from: the weather code, wind speed, and the sun's and moon's rise and
 * set times ("HH:mm"; the moon's are the start and end times).
 */
public class EffectConfig {
    private String code;
    private String speed;
    private String sunrise;
    private String sunset;
    private String moonrise;
    private String moonset;

    public String getCode() {
        return code;
    }

    public void setWeatherType(String code) {
        this.code = code;
    }

    public String getSpeed() {
        return speed;
    }

    public void setWindSpeed(String speed) {
        this.speed = speed;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public String getMoonrise() {
        return moonrise;
    }

    public void setMoonrise(String moonrise) {
        this.moonrise = moonrise;
    }

    public String getMoonset() {
        return moonset;
    }

    public void setMoonset(String moonset) {
        this.moonset = moonset;
    }
}
