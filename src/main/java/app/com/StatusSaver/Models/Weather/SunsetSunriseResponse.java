package app.com.StatusSaver.Models.Weather;

/**
 * Gson model of a sunrise/sunset reply: status "OK" and the results.
 */
public class SunsetSunriseResponse {
    private String status;
    private SunsetSunriseResults results;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the reply has no results field, as Gson then leaves it unset.
     */
    public SunsetSunriseResults getResults() {
        return results;
    }
}
