/*
 * Sends a form-encoded POST to the backend on a background AsyncTask and reports the outcome
 * through an ApiParseListner. A caller may set post values, then calls execute with a URL, an
 * operation code and a listener. The task adds fixed package, version, device, time and signature
 * fields to the caller's values and runs the request. The raw body goes to the listener's
 * parseResponse on the worker thread. The parsed model, or null after an I/O error, then reaches
 * onSuccess or onFail on the main thread.
 */
package app.com.StatusSaver.AppManagers.ApiCommunications;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.IModel;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;
import app.com.StatusSaver.interfaces.ApiParseListner;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class APIcall {
    /**
     * Operation codes are handed back in every listener callback so that one listener can tell its
     * requests apart.
     */
    public static int OPERATION_ID_INIT_DATA = 100000;
    public static int OPERATION_ID_SEND_ERROR_MSG = 100004;

    Context moContext;
    private ApiParseListner apiParseListner;
    private int operationCode;
    private String url;
    private CallApiExecute callApiExecute;
    /**
     * Extra form fields; null is allowed, and then only the fixed fields are sent.
     */
    HashMap<String, String> postValues = new HashMap<String, String>();

    public APIcall(Context moContext, ApiParseListner apiParseListner) {
        this.moContext = moContext;
        this.apiParseListner = apiParseListner;
    }

    public void setPostValues(HashMap<String, String> postValues) {
        this.postValues = postValues;
    }

    /**
     * The task reads url, operationCode and the listener from this instance while it runs, so
     * calling execute again on the same instance before the first request finishes changes what
     * that request uses. The listener passed here replaces the one given to the constructor, and
     * onStartLoading fires on the caller's thread before the task starts.
     */
    public void execute(String urlIn, int operationCodeIn, ApiParseListner apiParseListnerIn) {
        this.operationCode = operationCodeIn;
        this.url = urlIn;
        this.apiParseListner = apiParseListnerIn;
        apiParseListnerIn.onStartLoading(operationCodeIn);
        callApiExecute = new CallApiExecute();
        // From Honeycomb on, executeOnExecutor uses the shared thread pool, so several requests
        // can run at once instead of queuing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            callApiExecute.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            callApiExecute.execute();
        }
    }

    private class CallApiExecute extends AsyncTask<String, String, IModel> {
        String errorMsg = "Offers not found";

        protected void onPreExecute() {
        }

        @Override
        protected IModel doInBackground(String... params) {
            // A relative path such as get_init_data.php gets the fixed backend base put in front
            // of it; any URL containing http is used as given.
            if (!url.contains("http")) {
                url = "https://backend.example/GPSRouteFinder/" + url;
            }
            SharedPreferenceManagerFile.getInstance(moContext);
            Log.i("userAgent", "userAgent:::" + System.getProperty("http.agent"));

            FormBody.Builder builder = new FormBody.Builder();


            builder.add("pkg_name", moContext.getPackageName());

            if (postValues != null) {
                Iterator<String> iterator = postValues.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Pairs whose key or value is empty by Common.isEmpty are dropped rather than
                    // sent blank.
                    if (!Common.isEmpty(key)) {

                        try {
                            String value = postValues.get(key);
                            if (!Common.isEmpty(value)) {
                                builder.add(key, value);
                            }
                        } catch (Exception ex) {
                            Log.logException(ex);
                        }
                    }
                }
            }

            try {
                builder.add("pkg_name", moContext.getPackageName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String appVersion = moContext.getPackageManager().getPackageInfo(moContext.getPackageName(), 0).versionName;
                builder.add("appVersion", appVersion);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String userDeviceSerialNo = Common.getDeviceId(moContext);
            builder.add("user_device_serial_no", userDeviceSerialNo);

            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            builder.add("time_in_millis", timeInMillis + "");
            // The signature is the MD5 of the millisecond time, the device id and the hash key
            // joined as strings; for time 5000 and id abc, the hashed text begins with 5000abc.
            String app_secret_key = Common.md5(timeInMillis + userDeviceSerialNo + Common.getHashKey(moContext));
            builder.add("app_secret_key", app_secret_key);

            FormBody formBody = builder.build();

            Log.i("CallApiExecute", "API Url:" + url);

            OkHttpClient.Builder builderClient = new OkHttpClient.Builder();

            // Both limits are 60 seconds; a timeout surfaces as an IOException and so ends in
            // onFail.
            builderClient.connectTimeout(60000, TimeUnit.MILLISECONDS);
            builderClient.readTimeout(60000, TimeUnit.MILLISECONDS);

            OkHttpClient client = builderClient.build();
            Request request = new Request.Builder().url(url).post(formBody).build();

            // Blocking call, already running on the background thread
            try {
                // HTTP error statuses do not throw here, so their bodies go to parseResponse like
                // any other body. Only an IOException returns null, and other exceptions thrown
                // while parsing are not caught in this block.
                String responseString = client.newCall(request).execute().body().string();
                Log.i("CallApiExecute", "CallApiExecute Response " + responseString);
                return apiParseListner.parseResponse(operationCode, responseString);
            } catch (IOException ex) {
                Log.i("CallApiExecute", "Exception Message:" + ex.getMessage());
                ex.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread after doInBackground; within this class a null model is the only
         * way to reach onFail.
         */
        protected void onPostExecute(IModel iModel) {
            if (iModel != null)
                apiParseListner.onSuccess(operationCode, iModel);
            else
                apiParseListner.onFail(operationCode, null);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // The first progress string must parse as an integer, or parseInt throws.
            if (apiParseListner != null)
                apiParseListner.onProgress(operationCode, Integer.parseInt(progress[0]));

            super.onProgressUpdate(progress);
        }
    }
}
