package app.com.StatusSaver.Ui;

import static app.com.StatusSaver.Utils.LanguageConstant.LANGUAGE_LIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.com.StatusSaver.TestServers;
import app.com.StatusSaver.Utils.AppConstant;
import app.com.myapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

/** Voice Language Translator: languages, speech in, translation out, speaking, share and swap. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceTranslatorActivityTest.ShadowEngine.class)
public class VoiceTranslatorActivityTest {

    /**
     * Positions in LANGUAGE_LIST. FRENCH is checked below to show "French".
     */
    private static final int ENGLISH = 16, FRENCH = 19, GERMAN = 22;

    /** Robolectric's engine plus the language list it lacks; notes the thread that asks. */
    @Implements(TextToSpeech.class)
    public static class ShadowEngine extends ShadowTextToSpeech {
        /**
         * The engine has no French. That is why French speak buttons are dimmed and speak nothing.
         */
        static final Set<Locale> LANGUAGES = new HashSet<>(Arrays.asList(Locale.ENGLISH, Locale.GERMAN));
        /**
         * Set on the engine's asking thread and read on the test thread.
         */
        static volatile Thread asker;

        @Implementation
        protected Set<Locale> getAvailableLanguages() {
            asker = Thread.currentThread();
            return LANGUAGES;
        }
    }

    private final SharedPreferences appConfig = RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    /**
     * Crash handlers add from other threads while the test reads.
     */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handlerBefore;
    private MockWebServer server;
    private ActivityController<VoiceTranslatorActivity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        TestUtil.resetAppState();
        // Selections come from the real spinner, with its row, after layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The mic pulses for as long as the screen lives: frames then wait for the clock.
        ShadowChoreographer.setPaused(true);
        handlerBefore = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads are collected here and fail the test in tearDown.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
        if (server != null) {
            TestServers.stop(server);
        }
        // Checked after the server stops, so a crash while the server shuts down also counts.
        assertEquals("crashes on other threads", Collections.emptyList(), crashes);
    }

    /** Opens the screen; as on a phone, the spinners lay out before the speech engine is up. */
    private void open(int from, int to) throws Exception {
        // A negative value keeps whatever is saved. Reopening with -1 checks that the choices
        // persist.
        if (from >= 0) {
            // commit() writes at once, so the screen reads the positions when it is created.
            appConfig.edit().putInt("SELECTED_FROM_LANG_POS", from).putInt("SELECTED_TO_LANG_POS", to).commit();
        }
        // Cleared so the wait below sees this screen's engine, not one from an earlier open.
        ShadowEngine.asker = null;
        controller = Robolectric.buildActivity(VoiceTranslatorActivity.class).setup();
        activity = controller.get();
        settle();
        // The engine reports success only after the spinners have settled.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestUtil.waitUntil(() -> ShadowEngine.asker != null, 5000, "the engine asked for its languages");
        // The asking thread must finish with the list before the button states are checked.
        ShadowEngine.asker.join(5000);
        settle();
    }

    /** Runs posted work and frames: the pulsing mic keeps a traversal barrier before posted work. */
    private static void frames() {
        // With the choreographer paused, frames only run when the clock moves, and each 20 ms step
        // moves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs frames until both spinners have reported their selections: the names show them. */
    private void settle() throws Exception {
        TestUtil.waitUntil(() -> {
            frames();
            return text(R.id.tvFromLanguageName).equals(LANGUAGE_LIST.get(selected(R.id.spFromLanguage)).getLanguageName())
                    && text(R.id.tvToLanguageName).equals(LANGUAGE_LIST.get(selected(R.id.spToLanguage)).getLanguageName());
        }, 5000, "the selected languages' names");
    }

    private void select(int from, int to) throws Exception {
        ((Spinner) activity.findViewById(R.id.spFromLanguage)).setSelection(from);
        ((Spinner) activity.findViewById(R.id.spToLanguage)).setSelection(to);
        settle();
    }

    private int selected(int spinner) {
        return ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void setText(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the mic, answers as the recognizer and waits for the translation task to end. */
    private Intent speak(String words) throws Exception {
        tap(R.id.ivSpeak);
        // This is the recognizer request, answered below as if speech was heard.
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
        assertEquals(words, text(R.id.tvSpeakText));
        awaitTranslation();
        return recognizer;
    }

    private void awaitTranslation() throws Exception {
        TestUtil.waitUntil(() -> {
            frames();
            // Read by reflection, so the name must match the activity's field.
            return ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(activity, "asyncTask").getStatus() == AsyncTask.Status.FINISHED;
        }, 10000, "the translation");
    }

    private static String translateRequest(String target) {
        // "good morning & more" is sent as q=good%20morning%20%26%20more, with the & escaped as
        // %26.
        return "GET /language/translate/v2?target=" + target + "&key=" + AppConstant.API_KEY + "&q=good%20morning%20%26%20more HTTP/1.1";
    }

    @Test
    public void spinnersListTheLanguagesAndKeepTheChosenOnes() throws Exception {
        open(-1, -1);
        Spinner from = activity.findViewById(R.id.spFromLanguage);
        // Both spinners list the same 68 languages.
        assertEquals(68, from.getAdapter().getCount());
        assertEquals(68, ((Spinner) activity.findViewById(R.id.spToLanguage)).getAdapter().getCount());
        assertEquals("French", ((TextView) from.getAdapter().getView(FRENCH, null, from).findViewById(R.id.textView)).getText().toString());

        select(FRENCH, GERMAN);
        // Reopening must show the choices saved by select().
        open(-1, -1);
        assertEquals(FRENCH, selected(R.id.spFromLanguage));
        assertEquals(GERMAN, selected(R.id.spToLanguage));
    }

    @Test
    @Config(qualifiers = "fr")
    public void withNothingSavedTheSourceFollowsTheDeviceLanguage() throws Exception {
        open(-1, -1);
        assertEquals(FRENCH, selected(R.id.spFromLanguage));
    }

    @Test
    public void spokenTextIsTranslatedAndAgainWhenTheTargetChanges() throws Exception {
        server = TestServers.startHttpsProxy("translation.googleapis.com", request -> new MockResponse().setBody(
                "{\"data\":{\"translations\":[{\"translatedText\":\" " + request.getPath().replaceAll(".*target=(\\w+).*", "$1") + " text \"}]}}"));
        open(ENGLISH, FRENCH);

        Intent recognizer = speak("good morning & more");
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // The recognizer is asked for the source language, English ("en").
        assertEquals("en", recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("fr text", text(R.id.tvSpeakTextTranslate));
        assertEquals("CONNECT translation.googleapis.com:443 HTTP/1.1", server.takeRequest().getRequestLine());
        assertEquals(translateRequest("fr"), server.takeRequest().getRequestLine());

        // Changing the target translates the same text again.
        select(ENGLISH, GERMAN);
        awaitTranslation();
        assertEquals("de text", text(R.id.tvSpeakTextTranslate));
        // Skips the proxy's CONNECT, as in the first call.
        server.takeRequest();
        assertEquals(translateRequest("de"), server.takeRequest().getRequestLine());
    }

    @Test
    public void speakButtonsSpeakOnlyLanguagesTheEngineHas() throws Exception {
        open(ENGLISH, FRENCH);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        View speak = activity.findViewById(R.id.llSpeak), speakTranslation = activity.findViewById(R.id.llSpeakTranslate);
        // English is available, so its button is full; French is not, so its button is dimmed.
        assertEquals(1.0f, speak.getAlpha(), 0);
        assertEquals(0.5f, speakTranslation.getAlpha(), 0);
        setText(R.id.tvSpeakText, "hello");
        setText(R.id.tvSpeakTextTranslate, "bonjour");
        tap(R.id.llSpeakTranslate);
        // The dimmed button speaks nothing.
        assertNull(engine.getLastSpokenText());
        tap(R.id.llSpeak);
        assertEquals("hello", engine.getLastSpokenText());
        assertEquals(Locale.ENGLISH, engine.getCurrentLanguage());

        select(FRENCH, GERMAN);
        assertEquals(0.5f, speak.getAlpha(), 0);
        assertEquals(1.0f, speakTranslation.getAlpha(), 0);
        setText(R.id.tvSpeakText, "bonjour");
        setText(R.id.tvSpeakTextTranslate, "hallo");
        tap(R.id.llSpeak);
        // French is now the source, so nothing new is spoken.
        assertEquals("hello", engine.getLastSpokenText());
        tap(R.id.llSpeakTranslate);
        assertEquals("hallo", engine.getLastSpokenText());
        assertEquals(Locale.GERMAN, engine.getCurrentLanguage());

        controller.destroy();
        // Destroying the screen must shut the engine down.
        assertTrue(engine.isShutdown());
    }

    @Test
    public void shareClearAndSwap() throws Exception {
        open(ENGLISH, FRENCH);
        // Padded to show that share trims the text.
        setText(R.id.tvSpeakText, " hello ");
        tap(R.id.llShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        tap(R.id.llClear);
        assertEquals("", text(R.id.tvSpeakText));
        tap(R.id.llShare);
        // Empty text starts no chooser and shows a toast instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Nothing to Share", TestUtil.toastText());

        tap(R.id.ivSwipe);
        // After the swap the spinners change and their names must settle.
        settle();
        assertEquals(FRENCH, selected(R.id.spFromLanguage));
        assertEquals(ENGLISH, selected(R.id.spToLanguage));
    }

    @Test
    public void failedOrEmptyRepliesLeaveTheTranslationEmpty() throws Exception {
        // "boom" gets a 500 with HTML, and any other text gets an empty translations list.
        server = TestServers.startHttpsProxy("translation.googleapis.com", request -> request.getPath().endsWith("q=boom")
                ? new MockResponse().setResponseCode(500).setBody("<html>Server Error</html>")
                : new MockResponse().setBody("{\"data\":{\"translations\":[]}}"));
        open(ENGLISH, FRENCH);
        for (String words : new String[]{"boom", "nothing", "offline"}) {
            // The server is stopped before the third phrase, so that call fails to connect.
            if (words.equals("offline")) {
                TestServers.stop(server);
                server = null;
            }
            // Preset text, so each case proves the old translation is cleared.
            setText(R.id.tvSpeakTextTranslate, "earlier translation");
            speak(words);
            assertEquals("", text(R.id.tvSpeakTextTranslate));
        }
        // A task that throws reaches its thread's handler just after it has reported.
        Thread.sleep(200);
    }
}
