package app.com.StatusSaver.Ui;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the Geocoder for tests: the app makes a new Geocoder per lookup, Robolectric's shadow
 * answers per instance, and SDK 35's blocking getFromLocationName is not shadowed at all. It
 * notes the thread that looks a name up.
 */
@Implements(Geocoder.class)
public class ShadowGeocoderAnswer {
    /**
     * This is shared by every Geocoder instance. Tests set it before a lookup.
     */
    static List<Address> answer = Collections.emptyList();
    /**
     * Written on the looking-up thread and read on the test thread, hence volatile.
     */
    static volatile Thread nameLookupThread;

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        nameLookupThread = Thread.currentThread();
        return answer;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Reverse lookups get the same answer but note no thread.
        return answer;
    }
}
