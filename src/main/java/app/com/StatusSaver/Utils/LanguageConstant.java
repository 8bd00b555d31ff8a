/*
 * Holds a fixed table of 68 languages, each pairing an English display name with a language code,
 * in alphabetical order of name. The table is built once, when the class loads. It is a public
 * static mutable list, so any caller can read or change the one shared instance. A flag lookup by
 * country name sits alongside it but returns -1 for every input.
 */
package app.com.StatusSaver.Utils;

import app.com.StatusSaver.Models.LanguagePkg;

import java.util.ArrayList;
import java.util.List;

public class LanguageConstant {

    /**
     * Ignores its argument, including null, and always returns -1, so callers must treat -1 as no
     * flag.
     */
    public static int getFlagMasterResID(String Countryname) {
        return -1;
    }

    /**
     * This empty list is replaced by the static block below, which runs after the field
     * initializer because it comes later in the class.
     */
    public static List<LanguagePkg> LANGUAGE_LIST = new ArrayList<>();

    static {


        // Entries keep the order in which they are added here, and the third constructor argument
        // is 0 for every entry.
        LANGUAGE_LIST = new ArrayList<LanguagePkg>();
        LANGUAGE_LIST.add(new LanguagePkg("Afrikaans", "af", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Amharic", "am", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Arabic", "ar", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Armenian", "hy", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Azerbaijani", "az", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Basque", "eu", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Bengali", "bn", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Bosnian", "bs", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Bulgarian", "bg", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Catalan", "ca", 0));
        // Chinese is split into two entries with region-qualified codes, and these are the only
        // codes in the list that are not a bare language code.
        LANGUAGE_LIST.add(new LanguagePkg("Chinese-Simplified", "zh-CN", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Chinese-Traditional", "zh-TW", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Corsican", "co", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Czech", "cs", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Danish", "da", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Dutch", "nl", 0));
        LANGUAGE_LIST.add(new LanguagePkg("English", "en", 0));
        // Filipino is keyed by tl, so any lookup by code must use that value rather than one taken
        // from the display name.
        LANGUAGE_LIST.add(new LanguagePkg("Filipino", "tl", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Finnish", "fi", 0));
        LANGUAGE_LIST.add(new LanguagePkg("French", "fr", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Galician", "gl", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Georgian", "ka", 0));
        LANGUAGE_LIST.add(new LanguagePkg("German", "de", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Greek", "el", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Gujarati", "gu", 0));
        // Hebrew uses the older code iw, not he, so a lookup that compares against he will not
        // find this entry.
        LANGUAGE_LIST.add(new LanguagePkg("Hebrew", "iw", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Hindi", "hi", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Hungarian", "hu", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Icelandic", "is", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Indonesian", "id", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Italian", "it", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Japanese", "ja", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Javanese", "jv", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Kannada", "kn", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Kazakh", "kk", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Khmer", "km", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Korean", "ko", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Lao", "lo", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Latvian", "lv", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Lithuanian", "lt", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Malay", "ms", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Malayalam", "ml", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Marathi", "mr", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Mongolian", "mn", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Myanmar", "my", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Nepali", "ne", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Norwegian", "no", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Persian", "fa", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Polish", "pl", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Portuguese", "pt", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Romanian", "ro", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Russian", "ru", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Serbian", "sr", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Sinhala-Sinhalese", "si", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Slovak", "sk", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Slovenian", "sl", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Spanish", "es", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Sundanese", "su", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Swahili", "sw", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Swedish", "sv", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Tamil", "ta", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Telugu", "te", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Thai", "th", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Turkish", "tr", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Ukrainian", "uk", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Urdu", "ur", 0));
        LANGUAGE_LIST.add(new LanguagePkg("Vietnamese", "vi", 0));
        // Zulu is the last of the 68 entries; a new entry should go in alphabetical order of
        // display name to match the rest.
        LANGUAGE_LIST.add(new LanguagePkg("Zulu", "zu", 0));
    }
}
