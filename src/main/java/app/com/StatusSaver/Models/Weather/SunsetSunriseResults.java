package app.com.StatusSaver.Models.Weather;

/**
 * Sunrise and sunset as UTC clock times, e.g. "5:31:02 AM".
 */
public class SunsetSunriseResults {
    private String sunrise;
    private String sunset;

    /**
     * UTC with AM/PM, so it needs converting to local time before it is shown.
     */
    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
