/*
 * Looks up current weather for a place and shows it on screen. A place comes from typed text,
 * speech recognition or the device location (updateCurrentLocation, which reads mLastLocation).
 * Typed text is geocoded to coordinates on a worker thread. Those coordinates are reverse-geocoded
 * into a display address and a "locality, region, country" string kept in selectedCity. callAPI
 * sends that string to the OpenWeatherMap current-weather endpoint on another thread, parses the
 * JSON with Gson and hands the result to displayData, which fills the views and fetches the
 * condition icon on a third thread. Back navigation, from the key or the arrow, goes through
 * AdsCustomStatic.showAdsOnExit.
 */
package app.com.StatusSaver.Ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.com.StatusSaver.Models.Weather.Clouds;
import app.com.StatusSaver.Models.Weather.Main;
import app.com.StatusSaver.Models.Weather.SunsetSunriseResponse;
import app.com.StatusSaver.Models.Weather.SunsetSunriseResults;
import app.com.StatusSaver.Models.Weather.Weather;
import app.com.StatusSaver.Models.Weather.WeatherResponse;
import app.com.StatusSaver.Models.Weather.Wind;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

import com.google.gson.Gson;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Screen whose location callbacks come from LocationListenerActivity; it shares selectedCity
 * between the address lookup and the weather request.
 */
public class WeatherActivity extends LocationListenerActivity {

    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy so the static
     * field does not keep holding a destroyed activity.
     */
    public static WeatherActivity Instance;

    private TextView tvAddress;
    private EditText etPlace;
    /**
     * Query text for the weather request, in the form "locality, region, country"; only
     * getCompleteAddressString writes it, and callAPI rejects an empty value.
     */
    private String selectedCity;

    @Override
    protected void onDestroy() {
        Instance = null;
        super.onDestroy();
    }

    /**
     * LOCATION is replaced by the place text in callAPI; the query is built from that text alone,
     * so coordinates passed to callAPI do not reach the request.
     */
    private String urlMain = "http://api.openweathermap.org/data/2.5/weather?q=LOCATION&appid=YOUR_OPENWEATHERMAP_APP_ID";

    /**
     * Arbitrary request code that only has to match the case in onActivityResult.
     */
    private final int REQ_CODE_SPEECH_INPUT = 999;

    public WeatherActivity()
    {
        // Starting empty means callAPI refuses to run until an address lookup has filled this in.
        selectedCity = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather);

        Instance = this;

        StatusSaverApplication.increaseRatingCounter();

        initBannerAds();

        tvAddress = findViewById(R.id.tvAddress);

        etPlace = findViewById(R.id.etPlace);

        // The on-screen arrow takes the same route as the hardware back key, so both go through
        // the exit-ad call in onBackPressed.
        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.ivSpeak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startVoiceRecognization();
            }
        });

        findViewById(R.id.tvFind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String place = etPlace.getText().toString().trim();

                // An empty or blank entry is stopped here, before any geocoder or network work
                // starts.
                if(Common.isEmpty(place))
                {
                    Common.displayToastMessageShort(WeatherActivity.this,"Please enter City",false);
                }
                else {

                    // Geocoder lookups go to the network, so they run off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getLocationAndPlace(place);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Starts the system speech recognizer; the recognized text comes back through onActivityResult
     * under REQ_CODE_SPEECH_INPUT.
     */
    private void startVoiceRecognization() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // Free-form model, since the spoken place name is not from a fixed set of phrases
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());

        // Display a hint to the user about what he should say.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech Promote");

        // startActivityForResult throws when no app handles the recognizer intent; that case
        // becomes a toast instead of a crash.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (Exception e) {
            Common.displayToastMessageShort(getApplicationContext(), "Speech not supported", false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or one that returns no data leaves the field unchanged.
                if (resultCode == RESULT_OK && null != data) {
                    etPlace.setText("");
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The recognizer lists its results best match first, so the first entry is
                    // used; the user still has to press Find to search.
                    etPlace.setText(result.get(0));
                }
                break;
            }

        }
    }

    /**
     * Runs on a worker thread; what it shows is posted to the UI thread.
     */
    private void getLocationAndPlace(String place)
    {
        Geocoder geocoder = new Geocoder(this);

        try {
            List<Address> addresses;

            // Asks for up to five matches, but only the first is used below.
            addresses = geocoder.getFromLocationName(place, 5);

            // A plain city name can fail to resolve, which is why the message asks for the state
            // as well.
            if(addresses == null || addresses.size() == 0)
            {
                showToastOnUiThread("Location not found, Give us City or State name as well");
                return;
            }

            // The first match supplies the coordinates; getCompleteAddressString then turns them
            // back into a full address and refreshes selectedCity.
            Address destination = addresses.get(0);

            String address = getCompleteAddressString(destination.getLatitude(), destination.getLongitude());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAddress.setText(address.trim());

                    // The query uses selectedCity, which getCompleteAddressString above has just
                    // refreshed from these coordinates, so the two calls must stay in this order.
                    callAPI(selectedCity, destination.getLatitude(), destination.getLongitude());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            showToastOnUiThread("Error in finding location. Please try again later");
        }
    }

    /**
     * Toasts must be shown from the UI thread, and getLocationAndPlace runs on a worker thread.
     */
    private void showToastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Common.displayToastMessageShort(WeatherActivity.this, message, false);
            }
        });
    }

    /**
     * Method to display the location on UI
     * */

    public void updateCurrentLocation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing happens until a location fix has been stored in mLastLocation.
                if (mLastLocation != null) {
                    String address = getCompleteAddressString(mLastLocation.getLatitude(), mLastLocation.getLongitude());

                    // An empty result means both the reverse lookup and the typed field gave
                    // nothing, so no request is made.
                    if (Common.isEmpty(address))
                        return;

                    tvAddress.setText(address.trim());


                    callAPI(selectedCity, mLastLocation.getLatitude(), mLastLocation.getLongitude());
                }
            }
        });
    }

    /**
     * Works from the place text only; currentLatitude and currentLongitude are accepted but not
     * read. The network call runs on its own thread and the parsed result is posted through
     * handler to displayData.
     */
    public void callAPI(String place, double currentLatitude, double currentLongitude) {
        // Catches the case where the address lookup produced no locality, region or country, since
        // getCompleteAddressString clears selectedCity before each lookup.
        if(Common.isEmpty(place))
        {
            Common.displayToastMessageShort(this,"Please enter valid City",false);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    // Only spaces are encoded; other characters in the place go into the URL as
                    // they are. For example "New York, NY, USA" becomes "New%20York,%20NY,%20USA".
                    String url =  urlMain.replace("LOCATION", place).replace(" ", "%20");

                    Log.i("Weather", "Weather API Call : " + place);

                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(url).build();

                    try {
                        Response response = client.newCall(request).execute();
                        // The body is read whatever the HTTP status, because the service also
                        // returns JSON with cod and message for errors such as an unknown city.
                        final String mMessage = response.body().string();

                        Gson gson = new Gson();

                        final WeatherResponse weatherResponse = gson.fromJson(mMessage, WeatherResponse.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    displayData(weatherResponse);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed request or an unreadable body is reported as no answer.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                displayData(null);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * A null response means the request itself failed; a response whose cod is not 200 means the
     * service answered with an error. Only a cod of 200 fills the views, and each section
     * (conditions, wind, clouds, main) is skipped on its own when missing.
     */
    private void displayData(WeatherResponse weatherResponse) {
            if (weatherResponse != null) {

                if (weatherResponse.getCod() != 200) {
                    //Error
                    if(!Common.isEmpty(weatherResponse.getMessage()))
                    {
                        Common.displayToastMessageShort(this, weatherResponse.getMessage(), false);
                    }
                    else
                    {
                        Common.displayToastMessageShort(this, "Weather information not found.", false);
                    }
                    return;
                }

                //Success here
                TextView tvWindValue = findViewById(R.id.tvWindValue);
                TextView tvhuminityValue = findViewById(R.id.tvhumidityValue);
                TextView tvPressure = findViewById(R.id.tvPressureValue);
                TextView tvCloudiness = findViewById(R.id.tvCloudinessValue);
                TextView tvSunriseValue = findViewById(R.id.tvSunriseValue);
                TextView tvSunset = findViewById(R.id.tvSunsetValue);
                TextView tvAtmosphere = findViewById(R.id.tvAtmosphere);
                TextView textTemeratureInF = findViewById(R.id.tvTemeratureInF);
                TextView textTemeratureInC = findViewById(R.id.tvTemeratureInC);
                ImageView ivWeather = findViewById(R.id.ivWeather);

                List<Weather> weatherDescriptions = weatherResponse.getWeather();

                if (weatherDescriptions != null && weatherDescriptions.size() > 0) {

                    // Only the first condition entry drives the description and the icon.
                    tvAtmosphere.setText(weatherDescriptions.get(0).getDescription());
                    //http://openweathermap.org/img/wn/10d@2x.png

                    String imgPath = "http://openweathermap.org/img/wn/" + weatherDescriptions.get(0).getIcon() + "@2x.png";


                    // The icon is downloaded on a separate thread because network access is not
                    // allowed on the UI thread; the bitmap is then set back on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try{

                                InputStream iconStream = new URL(imgPath).openConnection().getInputStream();
                                Bitmap bitmapop = BitmapFactory.decodeStream(
                                        iconStream
                                );
                                iconStream.close();

                                WeatherActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ivWeather.setImageBitmap(bitmapop);

                                    }
                                });
                            }
                            catch(Exception ex){
                                ex.printStackTrace();
                            }
                            catch (Error err)
                            {
                                err.printStackTrace();
                            }
                        }
                    }).start();
                }

                Wind wind = weatherResponse.getWind();

                if (wind != null) {
                    tvWindValue.setText(wind.getSpeed() + " m/s");
                }

                Clouds clouds = weatherResponse.getClouds();

                if (clouds != null) {
                    tvCloudiness.setText(clouds.getAll() + "");
                }

                Main main = weatherResponse.getMain();


                if (main != null) {
                    tvhuminityValue.setText(main.getHumidity() + "");
                    tvPressure.setText(main.getPressure() + " hpa");

                    // Temperature comes in Kelvin
                    float celius = Float.parseFloat(main.getTemp()) - 273.15f;

                    // "##.##" keeps at most two decimals and drops trailing zeros, so 27 prints as
                    // "27" and -3.456 as "-3.46".
                    textTemeratureInC.setText(new DecimalFormat("##.##").format(celius) + "\u00B0 C");

                    // Continuing the example, 27 * 9 / 5 + 32 = 80.6 degrees Fahrenheit.
                    float faren = ((celius * 9) / 5) + 32;

                    textTemeratureInF.setText(new DecimalFormat("##.##").format(faren) + "\u00B0 F");
                }


            } else {

            Common.displayToastMessageShort(this, "Error in getting weather information. Please try again later", false);
        }
    }

    /**
     * Fills the sunrise and sunset views from a response whose status must be "OK"; any other
     * status returns quietly, while a null response shows the error toast.
     */
    private void displaySunsetSunRiseData(SunsetSunriseResponse weatherResponse) {
        if (weatherResponse != null) {
            if (!weatherResponse.getStatus().equals("OK")) {
                return;
            }

            TextView tvSunriseValue = findViewById(R.id.tvSunriseValue);
            TextView tvSunset = findViewById(R.id.tvSunsetValue);

            SunsetSunriseResults weatherDescriptions = weatherResponse.getResults();

            if (weatherDescriptions != null) {
                tvSunriseValue.setText(convertUTC2LocalTime(weatherDescriptions.getSunrise()));
                tvSunset.setText(convertUTC2LocalTime(weatherDescriptions.getSunset()));
            }
        } else {
            Common.displayToastMessageShort(this, "Error in getting weather information. Please try again later", false);
        }
    }

    /**
     * Turns a UTC clock time such as "06:15:00 AM" into the same pattern in the device time zone,
     * or returns "" when parsing fails.
     */
    private String convertUTC2LocalTime(String strCurrentTime)
    {
        String formattedDate;

        SimpleDateFormat dateFormatGmt = new SimpleDateFormat("HH:mm:ss a", Locale.ENGLISH);
        dateFormatGmt.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            // The pattern carries no date, so the parsed instant falls on 1 January 1970 UTC, and
            // the zone offset applied below is the one in force on that date.
            Date date = dateFormatGmt.parse(strCurrentTime);

            // Same pattern, re-rendered in the device time zone
            dateFormatGmt.setTimeZone(TimeZone.getDefault());
            formattedDate = dateFormatGmt.format(date);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            formattedDate = "";
        }

        return  formattedDate;
    }

    /**
     * timeStamp is in seconds since the epoch, hence the multiplication by 1000; for example
     * 1700000000 becomes 1700000000000 milliseconds.
     */
    public static String getDateFromUTCTimestamp(long timeStamp, String format) {

        String date = null;
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.setTimeInMillis(timeStamp * 1000);
            // The instant is formatted in UTC, parsed back as UTC, and then formatted again in the
            // device zone. For a pattern with fewer fields than a full date (e.g. time only), the
            // parse fills the missing fields with defaults.
            date = DateFormat.format(format, calendar).toString();

            SimpleDateFormat sourceFormat = new SimpleDateFormat(format);
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date parsed = sourceFormat.parse(date);
            TimeZone tz = TimeZone.getDefault();
            SimpleDateFormat destFormat = new SimpleDateFormat(format);
            destFormat.setTimeZone(tz);

            date = destFormat.format(parsed);

            // If any step throws, date keeps its last value: null when the first format failed, or
            // the UTC text when only the re-parse or re-format failed.
            return date;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Long.parseLong runs outside the try in getDateFromUTCTimestamp, so non-numeric text throws
     * NumberFormatException to the caller.
     */
    public static String TimeStamp2Date(String times) {
        return getDateFromUTCTimestamp(Long.parseLong(times), "dd-MMM-yyyy hh:mm a");
    }

    /**
     * Returns the address lines for the coordinates joined by newlines, and as a side effect
     * rebuilds selectedCity. When the lookup yields nothing it falls back to the text typed in
     * etPlace.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        // Clearing first means a failed lookup leaves selectedCity empty, which makes callAPI show
        // its "valid City" toast instead of reusing an older city.
        selectedCity = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                // An empty list makes get(0) throw, and the catch below then leads to the
                // typed-text fallback.
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                if(!Common.isEmpty(returnedAddress.getLocality()))
                {
                    selectedCity = returnedAddress.getLocality();
                }


                if(!Common.isEmpty(returnedAddress.getAdminArea())) {
                    // Joins only the non-empty parts with ", ". For example, no locality, region
                    // "Ontario" and country "Canada" give "Ontario, Canada".
                    selectedCity = (Common.isEmpty(selectedCity)?"":selectedCity + ", ") + returnedAddress.getAdminArea();
                }

                if(!Common.isEmpty(returnedAddress.getCountryName())) {
                    selectedCity = (Common.isEmpty(selectedCity)?"":selectedCity + ", ") + returnedAddress.getCountryName();
                }

                // getMaxAddressLineIndex is inclusive, hence the <=; it is -1 when there are no
                // lines, so the loop does not run and strAdd stays empty.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString().trim();
                android.util.Log.w("My address", strReturnedAddress.toString());
            } else {
                android.util.Log.w("My address", "No Address returned!");
            }
        } catch (Exception e) {

            e.printStackTrace();
            android.util.Log.w("My address", "Canont get Address!");
        }

        if(Common.isEmpty(strAdd))
        {
            // Falls back to the raw entry so tvAddress still shows something; selectedCity is not
            // filled from it.
            return etPlace.getText().toString().trim();
        }
        else
        {
            return strAdd;
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends entirely on this call;
        // the arrow at the top of the screen lands here too.
        AdsCustomStatic.showAdsOnExit(this,null,0,true,true);
    }



}
