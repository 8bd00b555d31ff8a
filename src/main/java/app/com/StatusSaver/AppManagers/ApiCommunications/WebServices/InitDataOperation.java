/*
 * Runs the init-data request and turns its JSON reply into stored preferences. execute hands this
 * object to APIcall as the parse listener. parseResponse runs on the worker thread and writes each
 * extra key into SharedPreferenceManagerFile. The start, progress, success and fail callbacks are
 * passed on to the caller's ApiCallListner when one was given.
 */
package app.com.StatusSaver.AppManagers.ApiCommunications.WebServices;

import android.content.Context;

import app.com.StatusSaver.AppManagers.ApiCommunications.APIcall;
import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.IModel;
import app.com.StatusSaver.Models.InitResultPkg;
import app.com.StatusSaver.interfaces.ApiCallListner;
import app.com.StatusSaver.interfaces.ApiParseListner;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class InitDataOperation implements ApiParseListner {
    Context moContext;
    private ApiCallListner apiCallListner;

    public InitDataOperation(Context moContext, ApiCallListner apiCallListner) {
        this.moContext = moContext;
        this.apiCallListner = apiCallListner;
    }

    public void execute(HashMap<String, String> postValues) {
        String url = "https://backend.example/GPSRouteFinder/get_init_data.php";
        APIcall apicall = new APIcall(moContext, this);
        apicall.setPostValues(postValues);
        // This object is passed both as the constructor listener and as the execute listener; the
        // one passed to execute is the one APIcall uses.
        apicall.execute(url, APIcall.OPERATION_ID_INIT_DATA, this);
    }


    @Override
    public void onStartLoading(int operationCode) {
        if (apiCallListner != null)
            apiCallListner.onStartLoading(operationCode);
    }

    @Override
    public void onProgress(int operationCode, int progress) {
        if (apiCallListner != null)
            apiCallListner.onProgress(operationCode, progress);
    }

    @Override
    public IModel parseResponse(int operationCode, String responseStr) {
        InitResultPkg initResultPkg = new InitResultPkg();

        try {
            JSONObject responseJson = new JSONObject(responseStr);

            boolean result = responseJson.optBoolean("result", false);

            // result becomes true only when the reply has result true and an extra object; result
            // true with no extra still yields false.
            if (result) {
                SharedPreferenceManagerFile sharedPreferenceManagerFile = SharedPreferenceManagerFile.getInstance(moContext);
                JSONObject extraObj = responseJson.optJSONObject("extra");
                if (extraObj != null) {
                    Iterator<String> it = extraObj.keys();
                    while (it.hasNext()) {
                        String key = it.next();

                        // optString turns non-string values into text; for example, extra {"a":1}
                        // stores key a with value "1".
                        String value = extraObj.optString(key, "");

                        sharedPreferenceManagerFile.setInSharedPreference(key, value);
                    }

                    initResultPkg.result = true;
                }
            }
        } catch (Exception ex) {

        }

        // Malformed JSON is swallowed by the empty catch, so result stays false, and extras stored
        // before the error stay stored.
        return initResultPkg;
    }

    @Override
    public void onSuccess(int operationCode, IModel iModel) {
        if (apiCallListner != null)
            apiCallListner.onSuccess(operationCode, iModel);
    }

    @Override
    public void onFail(int operationCode, IModel iModel) {
        if (apiCallListner != null)
            apiCallListner.onFail(operationCode, iModel);
    }
}
