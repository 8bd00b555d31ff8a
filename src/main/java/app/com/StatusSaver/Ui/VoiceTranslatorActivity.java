/*
 * Implements a voice translation screen. The user picks source and target languages in two
 * spinners indexed into LANGUAGE_LIST, taps the microphone to run the system speech recognizer in
 * the source language, and the recognized text is sent to a web translation endpoint on an
 * AsyncTask, with the result shown in the second field. One TextToSpeech engine reads either field
 * aloud; once it initialises, a worker thread collects the engine's languages, and speak buttons
 * for languages it lacks are dimmed, with the dimmed alpha also acting as a disabled flag. Spinner
 * positions are saved in shared preferences on every selection and restored when the screen opens.
 */
package app.com.StatusSaver.Ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile;
import app.com.StatusSaver.Models.LanguagePkg;
import app.com.StatusSaver.StatusSaverApplication;
import app.com.StatusSaver.Utils.Common;
import app.com.StatusSaver.Utils.Log;
import app.com.myapp.R;
import app.interstitial.winsofttech.AdsCustomStatic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import static app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile.SELECTED_FROM_LANG_POS;
import static app.com.StatusSaver.AppManagers.SharedPreferenceManagerFile.SELECTED_TO_LANG_POS;
import static app.com.StatusSaver.Utils.AppConstant.API_KEY;
import static app.com.StatusSaver.Utils.LanguageConstant.LANGUAGE_LIST;

public class VoiceTranslatorActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    private AppCompatSpinner spFromLanguage, spToLanguage;
    private TextView tvFromLanguageName, tvToLanguageName, tvSpeakText, tvSpeakTextTranslate;
    private ImageView ivSpeak;
    // Filled on a worker thread while the UI thread reads it, so every access is synchronized.
    private List<String> listOfAvailableLanguage = Collections.synchronizedList(new ArrayList<String>());
    private TextToSpeech textToSpeechSpeak;
    private View llSpeak, llSpeakTranslate;
    private Animation zoomin, zoomout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_voice_translator);

        initBannerAds();

        StatusSaverApplication.increaseRatingCounter();

        tvSpeakText = findViewById(R.id.tvSpeakText);
        tvFromLanguageName = findViewById(R.id.tvFromLanguageName);
        tvToLanguageName = findViewById(R.id.tvToLanguageName);
        tvSpeakTextTranslate = findViewById(R.id.tvSpeakTextTranslate);


        ivSpeak = findViewById(R.id.ivSpeak);
        findViewById(R.id.ivBackArrow).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Only logs speech progress; it is attached to the engine in onInit, after initialisation
        // has succeeded.
        final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                Log.i("Speaker", "Speaker Call Start");
            }

            @Override
            public void onDone(String utteranceId) {
                Log.i("Speaker", "Speaker Call Done");
            }

            @Override
            public void onError(String utteranceId) {
                Log.i("Speaker", "Speaker Call Error");
            }
        };

        // Both saved positions are read before the spinners exist; fromLangPos is also captured by
        // onInit, where -1 starts the device-language lookup.
        final int fromLangPos = sharedPreference.getFromSharedPreferenceInt(SharedPreferenceManagerFile.SELECTED_FROM_LANG_POS);
        final int toLangPos = sharedPreference.getFromSharedPreferenceInt(SharedPreferenceManagerFile.SELECTED_TO_LANG_POS);

        // Engine setup finishes asynchronously. Only a successful init gathers the available
        // languages, so until then listOfAvailableLanguage stays empty and updateSpeakVisibility
        // leaves both speak buttons at whatever alpha they already have.
        textToSpeechSpeak = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {

                    getSpeakAvailableLanguage(fromLangPos);

                    textToSpeechSpeak.setOnUtteranceProgressListener(utteranceProgressListener);
                }
            }
        });

        findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is trimmed, so a field holding only spaces goes to the "Nothing to Share"
                // branch.
                String spokentext = tvSpeakText.getText().toString().trim();

                if (!Common.isEmpty(spokentext)) {
                    shareNormalIntent(spokentext);
                } else {
                    Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Nothing to Share", false);
                }
            }
        });

        findViewById(R.id.llShareTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String spokentext = tvSpeakTextTranslate.getText().toString().trim();

                if (!Common.isEmpty(spokentext)) {
                    shareNormalIntent(spokentext);
                } else {
                    Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Nothing to Share", false);
                }
            }
        });

        findViewById(R.id.llClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvSpeakText.setText("");
            }
        });
        findViewById(R.id.llClearTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tvSpeakTextTranslate.setText("");

            }
        });


        llSpeak = findViewById(R.id.llSpeak);

        llSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // updateSpeakVisibility sets alpha 0.5 when the engine lacks the selected
                // language, so any alpha below 1 means speaking is disabled and the tap is
                // ignored.
                if (v.getAlpha() < 1.0f) {
                    return;
                }

                String speektext = tvSpeakText.getText().toString().trim();

                if (!Common.isEmpty(speektext)) {

                    // The spinner position is used directly as an index into LANGUAGE_LIST, which
                    // works because CustomAdapter lists that same list in the same order.
                    Locale locale = Locale.forLanguageTag(LANGUAGE_LIST.get(spFromLanguage.getSelectedItemPosition()).getLanguageCode());

                    if (locale != null) {
                        Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Please wait", false);
                        // The language is set on every tap because one engine serves both fields.
                        // QUEUE_FLUSH drops any speech still playing so the new text starts at
                        // once.
                        textToSpeechSpeak.setLanguage(locale);
                        textToSpeechSpeak.speak(speektext, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Error in speaking. Please try again later", false);
                    }

                    Log.i("Speaker", "Speaker Call");
                }
            }
        });

        llSpeakTranslate = findViewById(R.id.llSpeakTranslate);

        llSpeakTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getAlpha() < 1.0f) {
                    return;
                }

                String speektext = tvSpeakTextTranslate.getText().toString().trim();

                if (!Common.isEmpty(speektext)) {

                    Locale locale = Locale.forLanguageTag(LANGUAGE_LIST.get(spToLanguage.getSelectedItemPosition()).getLanguageCode());

                    if (locale != null) {
                        Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Please wait", false);
                        textToSpeechSpeak.setLanguage(locale);
                        textToSpeechSpeak.speak(speektext, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        Common.displayToastMessageShort(VoiceTranslatorActivity.this, "Error in speaking. Please try again later", false);
                    }
                }
            }
        });


        spFromLanguage = findViewById(R.id.spFromLanguage);

        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext());
        spFromLanguage.setAdapter(customAdapter);
        // A stored value of -1 means no saved choice, so the first list entry is used. The worker
        // thread may later replace it with the device language.
        if (fromLangPos == -1) {
            spFromLanguage.setSelection(0);
        } else {
            spFromLanguage.setSelection(fromLangPos);
        }

        spFromLanguage.setOnItemSelectedListener(this);

        spToLanguage = findViewById(R.id.spToLanguage);
        CustomAdapter customAdapterTo = new CustomAdapter(getApplicationContext());
        spToLanguage.setAdapter(customAdapterTo);
        if (toLangPos == -1) {
            spToLanguage.setSelection(0);
        } else {
            spToLanguage.setSelection(toLangPos);
        }
        spToLanguage.setOnItemSelectedListener(this);

        setButtonAnimation();

    }

    /**
     * Set by the worker thread only when a device-language match was found and saved. The
     * UI-thread callback then applies that saved position to the source spinner.
     */
    boolean isDefaultValueUpdated = false;

    private void getSpeakAvailableLanguage(final int fromLangPos) {

        //Init a thread to do this operation
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Only the language part of each engine locale is kept. For example, both en_US
                // and en_GB add "en", and the duplicate entries are kept.
                Set<Locale> ls = textToSpeechSpeak.getAvailableLanguages();

                Object[] locales = ls.toArray();

                for (int i = 0; i < ls.size(); i++) {

                    Locale ll = (Locale) locales[i];

                    listOfAvailableLanguage.add(ll.getLanguage());

                    System.out.println("Country List : " + i + " " + ll.getLanguage() + " :: " + ll.getDisplayCountry());

                }

                // With no saved source position, the device language is looked up in LANGUAGE_LIST
                // by exact code. For example, a device set to French yields "fr" and matches an
                // entry whose code is exactly "fr", while entries with a region such as "zh-CN"
                // can never equal the bare language from getLanguage.
                if (fromLangPos == -1) {
                    String currentLanguage = Locale.getDefault().getLanguage();
                    for (int i = 0; i < LANGUAGE_LIST.size(); i++) {
                        if (currentLanguage.equals(LANGUAGE_LIST.get(i).getLanguageCode())) {
                            isDefaultValueUpdated = true;
                            sharedPreference.setInSharedPreferenceInt(SELECTED_FROM_LANG_POS, i);
                            break;
                        }
                    }
                }


                //Initialise the UI updating operation on UI thread
                VoiceTranslatorActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // The saved position is applied here, on the UI thread, because
                            // spinner views may only be changed there. Any failure is swallowed
                            // and the current selection is kept.
                            if (isDefaultValueUpdated) {
                                spFromLanguage.setSelection(sharedPreference.getFromSharedPreferenceInt(SELECTED_FROM_LANG_POS));
                            }
                        } catch (Exception e) {
                        }

                        // Both speak buttons are re-evaluated now that the language list is
                        // filled. Selections made before this point could not be checked because
                        // the list was still empty.
                        String pendingCode = LANGUAGE_LIST.get(spFromLanguage.getSelectedItemPosition()).getLanguageCode();

                        updateSpeakVisibility(pendingCode, llSpeak);

                        String pendingCodeTo = LANGUAGE_LIST.get(spToLanguage.getSelectedItemPosition()).getLanguageCode();

                        updateSpeakVisibility(pendingCodeTo, llSpeakTranslate);

                    }
                });

            }
        });

        thread.start();
    }

    /**
     * Besides the pulse animation, this wires the microphone and swap buttons.
     */
    private void setButtonAnimation() {

        zoomin = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);
        // The second setAnimation replaces the first. The pulse itself comes from the two
        // listeners below, which start each animation when the other ends, looping without end
        // from the zoomout started at the end of this method.
        ivSpeak.setAnimation(zoomin);
        ivSpeak.setAnimation(zoomout);
        zoomin.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivSpeak.startAnimation(zoomout);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        zoomout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivSpeak.startAnimation(zoomin);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivSpeak.startAnimation(zoomout);

        ivSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startVoiceRecognization();

            }
        });

        // Swaps the two spinner positions. Each position that actually changes goes through
        // onItemSelected, which saves it, clears text as that method describes, and updates the
        // speak button's alpha.
        findViewById(R.id.ivSwipe).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int currentFromPos = spFromLanguage.getSelectedItemPosition();
                int currentToPos = spToLanguage.getSelectedItemPosition();

                spFromLanguage.setSelection(currentToPos);
                spToLanguage.setSelection(currentFromPos);

            }
        });
    }

    /**
     * Matches the case in onActivityResult, so only results from this recognizer launch are
     * handled.
     */
    private final int REQ_CODE_SPEECH_INPUT = 999;

    private void startVoiceRecognization() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        String pendingCode = LANGUAGE_LIST.get(spFromLanguage.getSelectedItemPosition()).getLanguageCode();

        // The source language code goes to the recognizer so it listens in that language rather
        // than the device default.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, pendingCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Speech Promote");
        // If no app can handle the recognizer intent, starting it throws. The exception is caught
        // and a toast is shown instead.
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
                // A cancelled recognition or missing data leaves both fields unchanged. On success
                // both are cleared first, so stale text is never paired with a new result.
                if (resultCode == RESULT_OK && null != data) {

                    tvSpeakText.setText("");
                    tvSpeakTextTranslate.setText("");
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry of the results list is taken as the recognized text and is
                    // translated straight away.
                    tvSpeakText.setText(result.get(0));
                    convertTextLanguage();
                }
                break;
            }
        }
    }

    private AsyncTask asyncTask;

    /**
     * Translates the source field into the target spinner's language. Empty source text clears the
     * translation, and an empty API key returns without touching either field.
     */
    private void convertTextLanguage() {

        String speekText = tvSpeakText.getText().toString().trim();

        if (!Common.isEmpty(speekText)) {

            if (Common.isEmpty(API_KEY)) {
                return;
            }

            // Cancels the previous request so that only the newest translation can write the
            // result. The posted runnable checks isCancelled before updating the view.
            if (asyncTask != null && !asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }

            asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {

                    // The request is a GET with the target code, key and percent-encoded text. For
                    // example, "good morning" is sent as good%20morning. No source language is
                    // passed.
                    String apiRequest = "https://translation.googleapis.com/language/translate/v2?target=" + LANGUAGE_LIST.get(spToLanguage.getSelectedItemPosition()).getLanguageCode() + "&key=" + API_KEY + "&q=" + Uri.encode(speekText);

                    OkHttpClient.Builder b = new OkHttpClient.Builder();
                    // Connect and read timeouts are each 60 × 1000 ms, which is 60 seconds.
                    b.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                    b.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
                    OkHttpClient client = b.build();
                    Request request = new Request.Builder()
                            .url(apiRequest)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        // The whole body is read on the worker thread. Parsing and the view update
                        // are posted through handler so they run on that handler's thread and not
                        // in doInBackground.
                        final String responseStr = response.body().string();

                        Log.i("CallApiExecute", "CallApiExecute Response " + responseStr);

                        handler.post(new Runnable() {
                            public void run() {
                                // A task cancelled by a newer translation leaves the field to it.
                                if (isCancelled()) {
                                    return;
                                }

                                // The field is cleared before parsing. Any response that lacks
                                // data.translations[0].translatedText, such as an error object or
                                // an empty array, leaves it empty.
                                tvSpeakTextTranslate.setText("");
                                try {

                                    JSONObject jsonObject = new JSONObject(responseStr);

                                    if (jsonObject.has("data")) {
                                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");

                                        if (jsonObjectData.has("translations")) {
                                            JSONArray jArrayTranslations = jsonObjectData.getJSONArray("translations");

                                            if (jArrayTranslations.length() > 0) {
                                                JSONObject jObjectRes = jArrayTranslations.getJSONObject(0);

                                                if (jObjectRes.has("translatedText")) {
                                                    String text = jObjectRes.getString("translatedText");

                                                    tvSpeakTextTranslate.setText(text.trim());
                                                }

                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (IOException t) {
                        Log.i("CallApiExecute", "Exception Message:" + t.getMessage());
                        t.printStackTrace();
                    }


                    return null;
                }

            }.execute();
        } else {

            tvSpeakTextTranslate.setText("");
        }

    }


    /**
     * Handles both spinners, told apart by view id, and saves each new position so it is restored
     * the next time the screen opens.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.spFromLanguage) {
            tvFromLanguageName.setText(LANGUAGE_LIST.get(position).getLanguageName());

            sharedPreference.setInSharedPreferenceInt(SELECTED_FROM_LANG_POS, position);

            // A new source language makes the recognized text and its translation stale, so both
            // fields are cleared.
            tvSpeakTextTranslate.setText("");
            tvSpeakText.setText("");

            String pendingCode = LANGUAGE_LIST.get(spFromLanguage.getSelectedItemPosition()).getLanguageCode();

            updateSpeakVisibility(pendingCode, llSpeak);
        } else if (parent.getId() == R.id.spToLanguage) {
            tvToLanguageName.setText(LANGUAGE_LIST.get(position).getLanguageName());

            sharedPreference.setInSharedPreferenceInt(SELECTED_TO_LANG_POS, position);

            // The test is on the translated field. If a translation exists, the source text is
            // translated again into the new target; otherwise both fields are cleared.
            if (!Common.isEmpty(tvSpeakTextTranslate.getText().toString().trim())) {
                convertTextLanguage();
            } else {
                tvSpeakTextTranslate.setText("");
                tvSpeakText.setText("");
            }

            String pendingCode = LANGUAGE_LIST.get(spToLanguage.getSelectedItemPosition()).getLanguageCode();

            updateSpeakVisibility(pendingCode, llSpeakTranslate);
        }
        // Styles the row shown as the spinner's closed selection with white 14sp text.
        TextView textView = view.findViewById(R.id.textView);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Dims target to alpha 0.5 when the engine lacks the language and sets it back to 1 when it
     * has it. A regional code is cut at the first hyphen, so "pt-BR" is checked as "pt". While the
     * list is empty, alpha is left unchanged.
     */
    private void updateSpeakVisibility(String pendingCode, View target) {
        if (listOfAvailableLanguage.size() > 0) {
            String pendingCodeActual;

            if (pendingCode.contains("-")) {
                pendingCodeActual = pendingCode.split("-")[0];
            } else {
                pendingCodeActual = pendingCode;
            }

            if (listOfAvailableLanguage.contains(pendingCodeActual)) {
                target.setAlpha(1.0f);
            } else {
                target.setAlpha(0.5f);
            }
        }
    }

    /**
     * super is not called, so closing the screen is left to showAdsOnExit.
     */
    @Override
    public void onBackPressed() {

        AdsCustomStatic.showAdsOnExit(VoiceTranslatorActivity.this, null, 0, true, true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onDestroy() {
        // Releases this screen's speech engine connection.
        textToSpeechSpeak.shutdown();
        super.onDestroy();
    }

    /**
     * Lists every LANGUAGE_LIST entry in order, so an adapter position equals a LANGUAGE_LIST
     * index, which the rest of the activity relies on.
     */
    public class CustomAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflter;

        public CustomAdapter(Context applicationContext) {
            this.context = applicationContext;
            // The inflater comes from the activity rather than the application context, so rows
            // are inflated with the activity's theme.
            inflter = LayoutInflater.from(VoiceTranslatorActivity.this);
        }

        @Override
        public int getCount() {
            return LANGUAGE_LIST.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LanguagePkg languagePkg = LANGUAGE_LIST.get(i);
            // A new row is inflated on every call; the recycled view passed in is not reused.
            view = inflter.inflate(R.layout.item_language_list, null);
            ImageView imageView = view.findViewById(R.id.imageView);
            TextView textView = view.findViewById(R.id.textView);
            // A drawable value of -1 means the entry has no flag image, so the default app icon is
            // shown.
            if (languagePkg.getDrawable() != -1) {
                imageView.setImageResource(languagePkg.getDrawable());
            } else {
                imageView.setImageResource(R.mipmap.ic_icon_);
            }
            textView.setText(languagePkg.getLanguageName());
            return view;
        }
    }
}
