package app.com.StatusSaver.Models.Weather;

/**
 * The reply's main block. temp is in Kelvin and kept as text, as the screen parses it.
 */
public class Main {
    private String temp;
    private int humidity;
    private int pressure;

    /**
     * Kelvin as text; for example "293.15" is 20 °C after subtracting 273.15.
     */
    public String getTemp() {
        return temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getPressure() {
        return pressure;
    }
}
