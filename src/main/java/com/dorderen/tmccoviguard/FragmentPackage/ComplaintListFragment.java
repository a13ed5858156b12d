/*
 * Runs a yes/no questionnaire one question at a time; the callbacks and requests name it a health
 * survey. Questions are fetched when the view opens, and until they arrive, or if none come, only
 * the thank-you text is visible. Each Next tap stores the answer for the question at POS in
 * questionList and moves on. The tap after the last question sends the whole list, insert failures
 * step POS back so Save can be retried, and onDestroyView clears both listeners.
 */
package com.dorderen.tmccoviguard.FragmentPackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorderen.tmccoviguard.ClassPackage.QuestionModel;
import com.dorderen.tmccoviguard.ListnerPackage.HealthSurveyInsertListner;
import com.dorderen.tmccoviguard.ListnerPackage.HealthSurveyListner;
import com.dorderen.tmccoviguard.NetworkPackage.PresenterManager;
import com.dorderen.tmccoviguard.NetworkPackage.SessionManager;
import com.dorderen.tmccoviguard.R;

import java.util.ArrayList;

public class ComplaintListFragment extends Fragment implements HealthSurveyInsertListner, HealthSurveyListner {

    private ProgressDialog progressDialog;
    private SessionManager sessionManager;

    //ui
    private TextView thankYouText;
    private TextView questionNameText;
    private TextView questionCountText;
    private RadioButton yesRadio,noRadio;
    private Button nextButton,previuosButton;
    private LinearLayout surveyLayuot;

    private ArrayList<QuestionModel> questionList;

    /**
     * Index of the question on screen, from 0 to questionList.size() - 1. It reaches size only
     * while the answers are being saved.
     */
    private int POS = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_list, container, false);

        thankYouText = view.findViewById(R.id.thankYouTextHealthSurvey);
        questionCountText = view.findViewById(R.id.questionNumTexthealthSurvey);
        questionNameText = view.findViewById(R.id.questionTexthealthSurvey);
        yesRadio = view.findViewById(R.id.yesRadioHealthSuvrey);
        noRadio = view.findViewById(R.id.noRadioHealthSuvrey);
        nextButton = view.findViewById(R.id.nextButtonhealthSurvey);
        previuosButton = view.findViewById(R.id.previuousButtonhealthSurvey);
        surveyLayuot = view.findViewById(R.id.showSurveyLayoutHealthSurvey);

        // The survey stays hidden until the questions arrive.
        showThankYou();

        sessionManager = new SessionManager(getContext());

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        questionList = new ArrayList<>();

        getSurvey();

        // The two buttons are not in a RadioGroup, so choosing one clears the other.
        View.OnClickListener chooseRadio = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (view == yesRadio ? noRadio : yesRadio).setChecked(false);
            }
        };
        yesRadio.setOnClickListener(chooseRadio);
        noRadio.setOnClickListener(chooseRadio);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer is stored first; with neither radio checked, POS stays and the same
                // question remains on screen.
                if (isSelectedRadio()) {
                    // Worked through with 3 questions: POS 0 shows question 1, and a tap moves to
                    // POS 1 and shows question 2. The next tap moves to POS 2, the last, and
                    // renames the button Save. A tap on Save makes POS 3 and sends the answers.
                    POS = POS + 1;
                    if (POS < (questionList.size() -1)){
                        setView(POS);
                    }else if (POS == (questionList.size() -1)){
                        nextButton.setText("Save");
                        setView(POS);
                    }else {
                        insertInDB();
                    }
                }
            }
        });

        return view;
    }

    private void hideThankYou(){
        thankYouText.setVisibility(View.GONE);
        surveyLayuot.setVisibility(View.VISIBLE);
    }

    private void showThankYou(){
        thankYouText.setVisibility(View.VISIBLE);
        surveyLayuot.setVisibility(View.GONE);
    }

    /**
     * Stores "1" for yes or "2" for no in the model at POS. With neither checked, the answer is
     * left as it was and the user is asked to choose. Both radios are cleared in every case, so
     * each question starts unanswered.
     */
    private boolean isSelectedRadio() {
        boolean falg = true;
        QuestionModel model = questionList.get(POS);
        model.setQuestionid(model.getQuestionid());
        model.setQuestion(model.getQuestion());
        if (yesRadio.isChecked()) {
            model.setAnswer("1");
            falg = true;
        } else if (noRadio.isChecked()) {
            model.setAnswer("2");
            falg = true;
        } else {
            falg = false;
            Toast.makeText(getContext(), "Please select options", Toast.LENGTH_SHORT).show();
        }
        questionList.set(POS, model);
        yesRadio.setChecked(false);
        noRadio.setChecked(false);
        return falg;
    }

    private void setView(int pos){
        QuestionModel model = questionList.get(pos);
        // The shown number counts from 1: POS 0 displays "1 : ".
        questionCountText.setText(String.valueOf(pos+1) + " : ");
        questionNameText.setText(model.getQuestion());
    }

    private void getSurvey(){
        progressDialog.setMessage("Fetching Survey...");
        progressDialog.show();
        PresenterManager.getmInstance().setHealthSurveyListner(this);
        PresenterManager.getmInstance().healthSurvey(sessionManager.getUSERID());
    }

    private void insertSurvey(){
        showThankYou();
        Toast.makeText(getContext(), "Survey successfully saved", Toast.LENGTH_SHORT).show();
    }

    private void insertInDB(){
        progressDialog.setMessage("Saving survey...");
        progressDialog.show();
        PresenterManager.getmInstance().setHealthSurveyInsertListner(this);
        // Every question has been answered "1" or "2" before POS could move past it, so the list
        // is complete when it is sent.
        PresenterManager.getmInstance().healthSurveyInsert(sessionManager.getUSERID(),questionList);
    }

    @Override
    public void onSuccessHealthSurveyInsert() {
        progressDialog.dismiss();
        // Same visibility change as showThankYou.
        thankYouText.setVisibility(View.VISIBLE);
        surveyLayuot.setVisibility(View.GONE);
        Toast.makeText(getContext(), "Survey successfully saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailureHealthSurveyInsert() {
        progressDialog.dismiss();
        // Back on the last question, so Save can be tapped again once it is answered.
        POS = POS - 1;
        Toast.makeText(getContext(), "Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetworkHealthSurveyInsert() {
        progressDialog.dismiss();
        // Back on the last question, so Save can be tapped again once it is answered.
        POS = POS - 1;
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessHealthSurvey() {
        progressDialog.dismiss();
        if (PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions() != null && PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length > 0){
            for (int x = 0; x < PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions().length; x++){
                QuestionModel questionModel = new QuestionModel();
                // Each question starts with an empty answer until a Next tap records one.
                questionModel.setAnswer("");
                questionModel.setQuestion(PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions()[x].getQuestion());
                questionModel.setQuestionid(PresenterManager.getmInstance().getHealthSurveyResponsePojo().getQuestions()[x].getHs_id());
                questionList.add(questionModel);
            }
        }

        // With no questions there is nothing to show, so the thank-you text stays
        if (!questionList.isEmpty()) {
            // Shows the survey and the first question only once the list holds something.
            hideThankYou();
            setView(0);
        }
    }

    @Override
    public void onFailureHealthSurvey() {
        // The dialog closes and the thank-you text stays, since no question list is shown.
        progressDialog.dismiss();
    }

    @Override
    public void onNetworkHealthSurvey() {
        progressDialog.dismiss();
        Toast.makeText(getContext(),R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * A reply that comes after the screen is gone reaches no one; the next view asks again.
     */
    @Override
    public void onDestroyView() {
        PresenterManager.getmInstance().setHealthSurveyListner(null);
        PresenterManager.getmInstance().setHealthSurveyInsertListner(null);
        super.onDestroyView();
    }
}
