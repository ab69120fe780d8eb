package com.huawei.hiresearch.bridge.model.bridge;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stands in for the research SDK's questionnaire with its questions and release window.
 */
public class QuestionnaireInfo {

    private String id;

    private String projectId;

    private String title;

    private String description;

    private String createTime;

    private String updateTime;

    private String releaseTime;

    private String releaseStrategy;

    private String strategyContent;

    private String questionsContent;

    private List<QuestionInfo> questions;

    private String startTime;

    private String endTime;

    public QuestionnaireInfo() {
    }

    /**
     * Reads what writeToParcel wrote; the questions travel as JSON.
     */
    protected QuestionnaireInfo(Parcel in) {
        id = in.readString();
        projectId = in.readString();
        title = in.readString();
        description = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        releaseTime = in.readString();
        releaseStrategy = in.readString();
        strategyContent = in.readString();
        questionsContent = in.readString();
        questions = new Gson().fromJson(in.readString(), new TypeToken<List<QuestionInfo>>() {
        }.getType());
        startTime = in.readString();
        endTime = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(projectId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(releaseTime);
        dest.writeString(releaseStrategy);
        dest.writeString(strategyContent);
        dest.writeString(questionsContent);
        dest.writeString(new Gson().toJson(questions));
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getReleaseStrategy() {
        return releaseStrategy;
    }

    public void setReleaseStrategy(String releaseStrategy) {
        this.releaseStrategy = releaseStrategy;
    }

    public String getStrategyContent() {
        return strategyContent;
    }

    public void setStrategyContent(String strategyContent) {
        this.strategyContent = strategyContent;
    }

    public String getQuestionsContent() {
        return questionsContent;
    }

    public void setQuestionsContent(String questionsContent) {
        this.questionsContent = questionsContent;
    }

    public List<QuestionInfo> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionInfo> questions) {
        this.questions = questions;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
