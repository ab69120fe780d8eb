/*
 * Holds a diagnosis time string and a list of photo strings, with a toString that prints both
 * inside bare braces.
 */
package com.study.vascular.persistence.bean;

import java.util.List;

public class DiagnosisBean {

    private String diagnosisTime;
    private List<String> diagnosisPhoto;

    public String getDiagnosisTime() {
        return diagnosisTime;
    }

    public void setDiagnosisTime(String diagnosisTime) {
        this.diagnosisTime = diagnosisTime;
    }

    public List<String> getDiagnosisPhoto() {
        return diagnosisPhoto;
    }

    public void setDiagnosisPhoto(List<String> diagnosisPhoto) {
        this.diagnosisPhoto = diagnosisPhoto;
    }

    @Override
    public String toString() {
        // There is no class-name prefix, unlike the other beans' toString output.
        return "{" +
                "diagnosisTime='" + diagnosisTime + '\'' +
                ", diagnosisPhoto=" + diagnosisPhoto +
                '}';
    }
}
