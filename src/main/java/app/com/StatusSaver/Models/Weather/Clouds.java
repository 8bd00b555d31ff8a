package app.com.StatusSaver.Models.Weather;

/**
 * The reply's clouds block; all is the cloudiness in percent.
 */
public class Clouds {
    /**
     * Filled by Gson from the reply's all field; stays 0 when the field is absent.
     */
    private int all;

    public int getAll() {
        return all;
    }
}
