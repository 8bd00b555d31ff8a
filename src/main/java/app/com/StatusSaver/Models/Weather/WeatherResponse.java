package app.com.StatusSaver.Models.Weather;

import java.util.List;

/**
 * Gson model of OpenWeatherMap's current-weather reply. cod is 200 on success; an error reply
 * carries another cod and a message.
 */
public class WeatherResponse {
    private int cod;
    private String message;
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private Clouds clouds;

    /**
     * 200 on success. On other codes, weather, main, wind and clouds may be null, so read
     * getMessage instead.
     */
    public int getCod() {
        return cod;
    }

    public String getMessage() {
        return message;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Clouds getClouds() {
        return clouds;
    }
}
