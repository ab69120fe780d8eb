/*
 * Holds submitted questionnaire answers and the time they were written, all as strings. It does no
 * parsing or checking, so each value is whatever the caller set, or null until then.
 */
package com.study.vascular.persistence.bean;

/**
 * 常住人口问卷的本地结果：the answers that the result page shows (ResidentQuestionActivity), filled
 * when the questionnaire is submitted.
 */
public class LocalQuestionnaire {
    private String ques1;
    private String ques2;
    private String ques3;
    private String ques6;
    /**
     * Kept as a string, so its format is decided by whoever sets it, not by this class.
     */
    private String writeQuesTime;

    public String getQues1() {
        return ques1;
    }

    public void setQues1(String ques1) {
        this.ques1 = ques1;
    }

    public String getQues2() {
        return ques2;
    }

    public void setQues2(String ques2) {
        this.ques2 = ques2;
    }

    public String getQues3() {
        return ques3;
    }

    public void setQues3(String ques3) {
        this.ques3 = ques3;
    }

    public String getQues6() {
        return ques6;
    }

    public void setQues6(String ques6) {
        this.ques6 = ques6;
    }

    public String getWriteQuesTime() {
        return writeQuesTime;
    }

    public void setWriteQuesTime(String writeQuesTime) {
        this.writeQuesTime = writeQuesTime;
    }
}
