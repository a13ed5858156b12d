/*
 * One health survey question with the user's answer ("1" yes, "2" no, "" not answered yet), as
 * ComplaintListFragment shows it and insert_user_survey receives it.
 */
package com.dorderen.tmccoviguard.ClassPackage;

public class QuestionModel {
    private String questionid;
    private String question;
    private String answer;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
