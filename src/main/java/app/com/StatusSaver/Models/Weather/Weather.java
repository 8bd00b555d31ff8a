package app.com.StatusSaver.Models.Weather;

/**
 * One entry of the reply's weather array: the description text and the icon code.
 */
public class Weather {
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    /**
     * The icon code as the reply sends it; null when the entry has none.
     */
    public String getIcon() {
        return icon;
    }
}
