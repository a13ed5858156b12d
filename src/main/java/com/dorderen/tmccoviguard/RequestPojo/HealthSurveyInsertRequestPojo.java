/*
 * Pairs a userid with a list of QuestionModel answers; the constructor keeps the caller's list
 * object and replaces the empty initial list, so a null argument leaves answers null.
 */
package com.dorderen.tmccoviguard.RequestPojo;

import com.dorderen.tmccoviguard.ClassPackage.QuestionModel;

import java.util.ArrayList;

public class HealthSurveyInsertRequestPojo {
    private String userid;
    private ArrayList<QuestionModel> answers = new ArrayList<>();

    public HealthSurveyInsertRequestPojo(String userid, ArrayList<QuestionModel> answers) {
        this.userid = userid;
        this.answers = answers;
    }
}
