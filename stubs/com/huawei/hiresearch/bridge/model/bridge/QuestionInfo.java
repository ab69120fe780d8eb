package com.huawei.hiresearch.bridge.model.bridge;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stands in for the research SDK's question of a questionnaire, with its choices, display rules and answer.
 */
public class QuestionInfo {

    private String healthId;

    private String studyId;

    private String externalId;

    private String questionnaireId;

    private String questionId;

    private String questiontype;

    private String createTime;

    private String type;

    private String content;

    private List<ChoiceInfo> choices;

    private List<QuestionRule> rules;

    private int minItems;

    private List<String> hints;

    private int top;

    private boolean multiInsert;

    private String uniqueId;

    private AnswerInfo answer;

    public QuestionInfo() {
    }

    public QuestionInfo(String healthId, String studyId, String externalId, String questionnaireId, String questionId,
            String questiontype, String createTime, String type, String content, List<ChoiceInfo> choices,
            List<QuestionRule> rules, int minItems, List<String> hints, int top, boolean multiInsert) {
        this.healthId = healthId;
        this.studyId = studyId;
        this.externalId = externalId;
        this.questionnaireId = questionnaireId;
        this.questionId = questionId;
        this.questiontype = questiontype;
        this.createTime = createTime;
        this.type = type;
        this.content = content;
        this.choices = choices;
        this.rules = rules;
        this.minItems = minItems;
        this.hints = hints;
        this.top = top;
        this.multiInsert = multiInsert;
    }

    /**
     * Reads what writeToParcel wrote; the nested lists and the answer travel as JSON.
     */
    protected QuestionInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(),
                new Gson().<List<ChoiceInfo>>fromJson(in.readString(), new TypeToken<List<ChoiceInfo>>() {
                }.getType()),
                new Gson().<List<QuestionRule>>fromJson(in.readString(), new TypeToken<List<QuestionRule>>() {
                }.getType()),
                in.readInt(), in.createStringArrayList(), in.readInt(), in.readByte() != 0);
        uniqueId = in.readString();
        answer = new Gson().fromJson(in.readString(), AnswerInfo.class);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(healthId);
        dest.writeString(studyId);
        dest.writeString(externalId);
        dest.writeString(questionnaireId);
        dest.writeString(questionId);
        dest.writeString(questiontype);
        dest.writeString(createTime);
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(new Gson().toJson(choices));
        dest.writeString(new Gson().toJson(rules));
        dest.writeInt(minItems);
        dest.writeStringList(hints);
        dest.writeInt(top);
        dest.writeByte((byte) (multiInsert ? 1 : 0));
        dest.writeString(uniqueId);
        dest.writeString(new Gson().toJson(answer));
    }

    /**
     * An answer counts once it holds a text or at least one choice.
     */
    public boolean isAnswered() {
        return answer != null && (!TextUtils.isEmpty(answer.getContent())
                || (answer.getChoices() != null && !answer.getChoices().isEmpty()));
    }

    public String getHealthId() {
        return healthId;
    }

    public String getStudyId() {
        return studyId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<ChoiceInfo> getChoices() {
        return choices;
    }

    public List<QuestionRule> getRules() {
        return rules;
    }

    public int getMinItems() {
        return minItems;
    }

    public List<String> getHints() {
        return hints;
    }

    public int getTop() {
        return top;
    }

    public boolean isMultiInsert() {
        return multiInsert;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public AnswerInfo getAnswer() {
        return answer;
    }

    public void setAnswer(AnswerInfo answer) {
        this.answer = answer;
    }
}
