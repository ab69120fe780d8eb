/*
 * Wraps a question so it can carry display state for a branching questionnaire. Each instance
 * holds the questions whose first rule depends on it, a show flag and its position in the source
 * list. refreshRelatedQuestions turns the current answer into a list of selected values and checks
 * each dependent's first rule against it through RuleUtils.compareLists. It sets that dependent's
 * show flag and recurses down the tree, returning every dependent it visited so the caller can
 * insert or remove them from the visible list. The Parcel constructor and writeToParcel must
 * handle the extra fields in the same order, after the parent's data.
 */
package com.study.vascular.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.huawei.hiresearch.bridge.model.bridge.ChoiceInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionRule;
import com.study.vascular.utils.RuleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带逻辑规则的问题
 */
public class StrategiedQuestionInfo extends QuestionInfo implements Parcelable {

    /**
     * Dependents whose first rule names this question's id. The questionnaire fills this while
     * building its tree; it is empty by default.
     */
    private List<StrategiedQuestionInfo> relatedQuestions = new ArrayList<>();

    /**
     * Position of the question in the source questionnaire's list, as passed in when wrapping.
     */
    private int originalIndex;

    private boolean show;

    private boolean complete;

    public StrategiedQuestionInfo(){

    }

    /**
     * Copies the listed fields of the source question plus its unique id. The copy starts hidden
     * and incomplete, and the questionnaire switches rule-free questions to shown.
     */
    public StrategiedQuestionInfo(int originalIndex, QuestionInfo questionInfo){
        super(questionInfo.getHealthId(),questionInfo.getStudyId(),
                questionInfo.getExternalId(), questionInfo.getQuestionnaireId(),
                questionInfo.getQuestionId(), questionInfo.getQuestiontype(),
                questionInfo.getCreateTime(), questionInfo.getType(),
                questionInfo.getContent(),questionInfo.getChoices(),
                questionInfo.getRules(), questionInfo.getMinItems(),
                questionInfo.getHints(), questionInfo.getTop(),
                questionInfo.isMultiInsert());
        setUniqueId(questionInfo.getUniqueId());
        this.originalIndex = originalIndex;
        show=false;
        complete=false;
    }



    /**
     * The read order must mirror writeToParcel: the related list, the index, then the two flags as
     * single bytes.
     */
    protected StrategiedQuestionInfo(Parcel in) {
        super(in);
        relatedQuestions = in.createTypedArrayList(StrategiedQuestionInfo.CREATOR);
        originalIndex = in.readInt();
        show = in.readByte() != 0;
        complete = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(relatedQuestions);
        dest.writeInt(originalIndex);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeByte((byte) (complete ? 1 : 0));
    }

    public static final Creator<StrategiedQuestionInfo> CREATOR = new Creator<StrategiedQuestionInfo>() {
        @Override
        public StrategiedQuestionInfo createFromParcel(Parcel in) {
            return new StrategiedQuestionInfo(in);
        }

        @Override
        public StrategiedQuestionInfo[] newArray(int size) {
            return new StrategiedQuestionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }



    /**
     * 刷新关联问题的状态
     */
    public List<StrategiedQuestionInfo> refreshRelatedQuestions(){
        return refreshRelatedQuestions(this);
    }

    /**
     * Returns the direct dependents first, then each recursive result for dependents that have
     * their own dependents, so for A→B→C the list is [B, C]. Each dependent's flag is set before
     * recursing into it, so a hidden parent hides its children in the same pass.
     */
    public List<StrategiedQuestionInfo> refreshRelatedQuestions(StrategiedQuestionInfo questionInfo){
        List<StrategiedQuestionInfo> changeList = new ArrayList<>();
        changeList.addAll(questionInfo.getRelatedQuestions());
        String mainQuestionType = questionInfo.getQuestiontype();
        List<String> selection = new ArrayList<>();
        // Types "02" and "04" contribute the answer content as one selection, and other types
        // contribute each chosen key. With no answer the selection stays empty.
        if (questionInfo.getAnswer()!=null)
            if (mainQuestionType.equals("02")||mainQuestionType.equals("04")){
                selection.add(questionInfo.getAnswer().getContent());
            } else {
                if (questionInfo.getAnswer().getChoices()!=null) {
                    for (ChoiceInfo choiceInfo : questionInfo.getAnswer().getChoices()) {
                        selection.add(choiceInfo.getKey());
                    }
                }
            }
        for (StrategiedQuestionInfo relatedQuestionInfo : questionInfo.getRelatedQuestions()) {
            refreshRelatedQuestion(questionInfo, selection, relatedQuestionInfo);
            if (relatedQuestionInfo.getRelatedQuestions()!=null && relatedQuestionInfo.getRelatedQuestions().size()>0){
                List<StrategiedQuestionInfo> chandeList2 = refreshRelatedQuestions(relatedQuestionInfo);
                changeList.addAll(chandeList2);
            }
        }
        return changeList;
    }

    /**
     * A dependent is shown only if its parent is shown. If the parent is unanswered or the
     * dependent has no rules, it is shown unconditionally. Otherwise its first rule's values are
     * compared with the selection using the rule type.
     */
    private void refreshRelatedQuestion(StrategiedQuestionInfo questionInfo, List<String> selection, StrategiedQuestionInfo relatedQuestionInfo){
        boolean show;
        if (!questionInfo.isShow()){
            show=false;
            relatedQuestionInfo.setShow(show);
            return;
        }
        if (questionInfo.isAnswered() && relatedQuestionInfo.getRules() != null
        ) {
            List<String> realValues = new ArrayList<>();
            QuestionRule questionRule = relatedQuestionInfo.getRules().get(0);

            String ruleType = questionRule.getType();//显示逻辑
            String ruleValues = questionRule.getValue();//条件选项

            //规则中非Key可取项目通过该方法获取（题目类型为填空）
            if (questionInfo.getQuestiontype().equals("02")||
                    questionInfo.getQuestiontype().equals("04")) {
                realValues.add(ruleValues);
            }
            //规则中Key可取项目通过该方法获取（题目类型非填空）
            else {

                // A value not starting with "[" is wrapped in brackets, so parseArray reads a
                // single object as a one-element list. Each entry's label then becomes a value to
                // compare.
                String jsonStr = ruleValues.trim();
                if (!jsonStr.startsWith("[")) {
                    jsonStr = "[" + jsonStr + "]";
                }
                List<RuleValue> ruleValueList = JSON.parseArray(jsonStr, RuleValue.class);
                if (ruleValueList != null) {
                    for (RuleValue ruleValue : ruleValueList) {
                        realValues.add(ruleValue.getLabel());
                    }
                }

            }

            //根据问题选项和「显示逻辑」进行判断
            show = RuleUtils.compareLists(selection, realValues, ruleType);
        } else {
            show = true;
        }
        relatedQuestionInfo.setShow(show);
    }

    public List<StrategiedQuestionInfo> getRelatedQuestions() {
        return relatedQuestions;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setRelatedQuestions(List<StrategiedQuestionInfo> relatedQuestions) {
        this.relatedQuestions = relatedQuestions;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
