/*
 * Wraps today's survey as one Questions array behind a getter and setter; the getter returns the
 * stored array itself, which stays null until set (as it does for a failure marker reply).
 */
package com.dorderen.tmccoviguard.ResponsePackage;

import com.dorderen.tmccoviguard.ResponsePackage.ResponseClass.Questions;

public class HealthSurveyResponsePojo {
    private Questions[] questions;

    public Questions[] getQuestions ()
    {
        return questions;
    }

    public void setQuestions (Questions[] questions)
    {
        this.questions = questions;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [questions = "+questions+"]";
    }
}
