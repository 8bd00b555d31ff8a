/*
 * Declares a single-method callback through which a caller receives a Location.
 */
package app.com.StatusSaver.Utils;

import android.location.Location;

public interface LocationCallbackCustom {
	public void gotLocation(Location location);
}
