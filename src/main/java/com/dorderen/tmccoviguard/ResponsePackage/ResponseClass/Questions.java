/*
 * Carries one question of today's health survey: its id (hs_id) and its text, as plain strings
 * behind a getter and setter. ComplaintListFragment copies both into a QuestionModel.
 */
package com.dorderen.tmccoviguard.ResponsePackage.ResponseClass;

public class Questions {
    private String hs_id;
    private String question;

    public String getHs_id() {
        return hs_id;
    }

    public void setHs_id(String hs_id) {
        this.hs_id = hs_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public String toString() {
        return "ClassPojo [hs_id = " + hs_id + ", question = " + question + "]";
    }
}
