package app.com.StatusSaver.Models.Weather;

/**
 * The reply's wind block; speed is in metres per second.
 */
public class Wind {
    private double speed;

    /**
     * Metres per second; multiply by 3.6 for km/h, so 5.0 is 18 km/h.
     */
    public double getSpeed() {
        return speed;
    }
}
