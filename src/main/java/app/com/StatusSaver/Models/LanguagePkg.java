package app.com.StatusSaver.Models;

import java.io.Serializable;

/**
 * A language offered for translation: its display name, its translation code and its flag
 * drawable (-1 or 0 when there is none).
 */
public class LanguagePkg implements IModel, Serializable {
    /**
     * Serializable so a LanguagePkg can travel whole in an Intent or Bundle extra.
     */
    private String languageName;
    private String languageCode;
    private int drawable;

    public LanguagePkg(String languageName, String languageCode, int drawable) {
        this.languageName = languageName;
        this.languageCode = languageCode;
        this.drawable = drawable;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * -1 or 0 when the language has no flag, so callers test the value before showing one.
     */
    public int getDrawable() {
        return drawable;
    }
}
