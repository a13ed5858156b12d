/*
 * Tests the daily health survey in MainActivity. open sets up a signed-in session with permissions
 * and the contact flag, opens the survey and waits until its question layout is visible. answer
 * taps the given buttons, presses Next or Save and returns the latest toast, or null if none was
 * shown. Answers are stored one record per question: yes as "1" and no as "2", with the user id
 * and the question id in hs_id. The last question's button reads Save. A failed save keeps the
 * survey on question 3 with the earlier answers, and after restarting the server on the same port
 * the save can be retried. If the questions cannot be loaded, the thank-you text shows instead of
 * the survey.
 */
package com.dorderen.tmccoviguard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorderen.tmccoviguard.ActivityPackage.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HealthSurveyTest extends AppTest {

    private MainActivity main;

    private void open() {
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        session().setContactList(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.healthSurveyMenuLayoutMainAct).performClick();
        waitFor(() -> main.findViewById(R.id.showSurveyLayoutHealthSurvey) != null
                && main.findViewById(R.id.showSurveyLayoutHealthSurvey).getVisibility() == View.VISIBLE);
    }

    private String question() {
        // The empty string turns the first CharSequence into a String, so the two texts are joined
        // into text rather than added as objects.
        return ((TextView) main.findViewById(R.id.questionNumTexthealthSurvey)).getText() + ""
                + ((TextView) main.findViewById(R.id.questionTexthealthSurvey)).getText();
    }

    /** Taps the given answers (R.id of the yes or no button, or 0 for none), then Next/Save. */
    private String answer(int... taps) {
        // An id of 0 is skipped, so answer(0) presses Next with nothing chosen.
        for (int id : taps) if (id != 0) main.findViewById(id).performClick();
        ShadowToast.reset();
        main.findViewById(R.id.nextButtonhealthSurvey).performClick();
        // Idling shows the local checks' toasts before returning. The save's reply comes later,
        // which is why the tests wait for it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static final int YES = R.id.yesRadioHealthSuvrey, NO = R.id.noRadioHealthSuvrey;

    @Test
    public void answersTodaysQuestionsOneByOne() throws Exception {
        open();
        assertEquals("1 : Do you have a fever today?", question());
        answer(YES);
        assertEquals("2 : Do you have a cough or sore throat?", question());
        answer(YES);
        assertEquals("3 : Do you have any difficulty in breathing?", question());
        assertEquals("Save", ((Button) main.findViewById(R.id.nextButtonhealthSurvey)).getText().toString());
        answer(NO);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Survey successfully saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.thankYouTextHealthSurvey).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.showSurveyLayoutHealthSurvey).getVisibility());
        List<JsonObject> held = server.held("surveyAnswers");
        assertEquals(3, held.size());
        // Questions 1 and 2 were answered yes and stored as "1"; question 3 was answered no and
        // stored as "2".
        assertEquals("1", held.get(0).get("answer").getAsString());
        assertEquals("1", held.get(1).get("answer").getAsString());
        assertEquals("2", held.get(2).get("answer").getAsString());
        assertEquals("101", held.get(2).get("userid").getAsString());
        assertEquals("3", held.get(2).get("hs_id").getAsString());
    }

    @Test
    public void eachQuestionNeedsOneAnswerAndSaveCanBeRetried() throws Exception {
        open();
        // Pressing Next with no choice gives a toast and stays on question 1.
        assertEquals("Please select options", answer(0));
        assertEquals("1 : Do you have a fever today?", question());
        // Yes, then no: the last choice counts.
        answer(YES, NO);
        answer(NO);
        // The port is kept so the restarted server listens where the app sends its requests.
        int port = server.getPort();
        server.stop();
        answer(NO);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The failed save stays on question 3.
        assertEquals("3 : Do you have any difficulty in breathing?", question());

        server = apistub.ApiStubServer.start(port);
        // The choice made on question 3 before the failure no longer counts, so a new one is
        // needed, while questions 1 and 2 keep theirs.
        assertEquals("Please select options", answer(0));
        answer(YES);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Survey successfully saved", ShadowToast.getTextOfLatestToast());
        List<JsonObject> held = server.held("surveyAnswers");
        // Question 1 stores "2" because of the yes-then-no taps, and question 3 stores the yes
        // chosen on retry.
        assertEquals("2", held.get(0).get("answer").getAsString());
        assertEquals("1", held.get(2).get("answer").getAsString());
    }

    @Test
    public void noServerLeavesTheThankYouText() {
        // Stopping the server before the survey is opened makes loading the questions fail. The
        // screen then shows the network-error toast and the thank-you text, with the questions
        // hidden.
        server.stop();
        signIn();
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        session().setContactList(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowToast.reset();
        main.findViewById(R.id.healthSurveyMenuLayoutMainAct).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.thankYouTextHealthSurvey).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.showSurveyLayoutHealthSurvey).getVisibility());
    }
}
