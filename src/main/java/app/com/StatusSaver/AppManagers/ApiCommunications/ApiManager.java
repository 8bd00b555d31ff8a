/*
 * Collects device details and starts the init-data request through InitDataOperation, using one
 * lazily created shared instance.
 */
package app.com.StatusSaver.AppManagers.ApiCommunications;

import android.content.Context;
import android.os.Build;

import app.com.StatusSaver.AppManagers.ApiCommunications.WebServices.InitDataOperation;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.interfaces.ApiCallListner;

import java.util.HashMap;

public class ApiManager {
    private static ApiManager apiManager = null;
    Context moContext;

    public ApiManager(Context moContext) {
        this.moContext = moContext;
    }

    public static ApiManager getInstance(Context moContext) {
        // The context from the first call is kept for all later callers; contexts passed
        // afterwards are ignored.
        if (apiManager == null)
            apiManager = new ApiManager(moContext);
        return apiManager;
    }

    /**
     * Device id, serial number, country code, OS release and model are sent as form fields, and
     * the result arrives asynchronously at apiCallListner.
     */
    public void checkUser(ApiCallListner apiCallListner) {
        HashMap<String, String> postValues = new HashMap<>();
        postValues.put("user_device_id", Common.getDeviceId(moContext));
        postValues.put("user_serial_no", Common.getSerialNumber());
        postValues.put("country_code", Common.getCountryCode(moContext));
        postValues.put("device_os", Build.VERSION.RELEASE);
        postValues.put("device_model", Build.MODEL);
        new InitDataOperation(moContext, apiCallListner).execute(postValues);
    }
}
