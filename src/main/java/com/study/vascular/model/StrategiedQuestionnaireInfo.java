/*
 * Turns a questionnaire's flat question list into a branching one. init wraps every question,
 * shows those without rules and groups the rest under the question their first rule names.
 * allStrategiedQuestionInfos keeps every question, while strategiedQuestionInfos holds only the
 * ones currently shown, in display order. getNextStrategiedQuestion refreshes the current
 * question's dependents and inserts or removes them right after it before stepping forward, and
 * getPreviousStrategiedQuestion steps back through the same list. Questions are matched by
 * question id, answers are set and cleared on visible questions and their direct dependents, and
 * results come from visible answered questions.
 */
package com.study.vascular.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hiresearch.bridge.model.bridge.AnswerInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionResult;
import com.huawei.hiresearch.bridge.model.bridge.QuestionRule;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.common.utli.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带逻辑规则的问题记录
 */
public class StrategiedQuestionnaireInfo extends QuestionnaireInfo implements Parcelable {

    /**
     * Currently visible questions in display order. Navigation changes this list in place.
     */
    private List<StrategiedQuestionInfo> strategiedQuestionInfos = new ArrayList<>();

    /**
     * Every wrapped question in source order, regardless of visibility. init puts the same
     * instances here, in the visible list and in the related lists.
     */
    private List<StrategiedQuestionInfo> allStrategiedQuestionInfos = new ArrayList<>();

    private boolean compelete;

    private String compeleteDate;

    /**
     * Reads must follow the order writeToParcel writes. Each list is rebuilt from the parcel
     * separately, so after unparcelling a question in both lists is two distinct objects.
     */
    protected StrategiedQuestionnaireInfo(Parcel in) {
        super(in);
        strategiedQuestionInfos = in.createTypedArrayList(StrategiedQuestionInfo.CREATOR);
        allStrategiedQuestionInfos = in.createTypedArrayList(StrategiedQuestionInfo.CREATOR);
        compelete = in.readByte() != 0;
        compeleteDate = in.readString();
    }

    /**
     * Copies the listed fields from the source before building the wrapped lists. init must come
     * last because it reads getQuestions().
     */
    public StrategiedQuestionnaireInfo(QuestionnaireInfo questionnaireInfo) {
        setId(questionnaireInfo.getId());
        setProjectId(questionnaireInfo.getProjectId());
        setTitle(questionnaireInfo.getTitle());
        setDescription(questionnaireInfo.getDescription());
        setCreateTime(questionnaireInfo.getCreateTime());
        setUpdateTime(questionnaireInfo.getUpdateTime());
        setReleaseTime(questionnaireInfo.getReleaseTime());
        setReleaseStrategy(questionnaireInfo.getReleaseStrategy());
        setStrategyContent(questionnaireInfo.getStrategyContent());
        setQuestionsContent(questionnaireInfo.getQuestionsContent());
        setQuestions(questionnaireInfo.getQuestions());
        setStartTime(questionnaireInfo.getStartTime());
        setEndTime(questionnaireInfo.getEndTime());
        init();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(strategiedQuestionInfos);
        dest.writeTypedList(allStrategiedQuestionInfos);
        dest.writeByte((byte) (compelete ? 1 : 0));
        dest.writeString(compeleteDate);
    }

    public static final Creator<StrategiedQuestionnaireInfo> CREATOR = new Creator<StrategiedQuestionnaireInfo>() {
        @Override
        public StrategiedQuestionnaireInfo createFromParcel(Parcel in) {
            return new StrategiedQuestionnaireInfo(in);
        }

        @Override
        public StrategiedQuestionnaireInfo[] newArray(int size) {
            return new StrategiedQuestionnaireInfo[size];
        }
    };

    /**
     * description：获取当前问卷的下一题
     */
    public StrategiedQuestionInfo getNextStrategiedQuestion(StrategiedQuestionInfo currentQuestionInfo){

        // A null current question starts at the first visible question. On an empty visible list,
        // get(0) throws IndexOutOfBoundsException.
        if (currentQuestionInfo==null)
            return strategiedQuestionInfos.get(0);

        // Re-evaluates visibility for the whole dependent subtree of the current question, so the
        // next step reflects the answer just given.
        List<StrategiedQuestionInfo> changeList = currentQuestionInfo.refreshRelatedQuestions();
        int changeIndex;

        //修改问卷问题列表状态
        if (this.strategiedQuestionInfos != null){
            // Walking the change list backwards while always inserting at index+1 keeps shown
            // dependents in change-list order right after the current question. For changes [B,
            // C], C is inserted first and then B ahead of it, giving current, B, C. Hidden ones
            // are removed wherever they sit, and one already visible is not inserted twice.
            for (changeIndex =  changeList.size()-1  ;  changeIndex>=0; changeIndex--){
                StrategiedQuestionInfo changeInfo = changeList.get(changeIndex);
                if (!changeInfo.isShow()){
                    if (getCurrentShowIndex(changeInfo)>=0)
                        removeShowQuestion(changeInfo);
                }else {
                    int index = getCurrentShowIndex(currentQuestionInfo);
                    if (index>=0){
                        if (getCurrentShowIndex(changeInfo)<0)
                            strategiedQuestionInfos.add(index+1,changeInfo);
                    }
                }
            }
        }
        // Returns null when the current question is last or is not in the visible list.
        int index = getCurrentShowIndex(currentQuestionInfo);
        if (index >= 0 && index < strategiedQuestionInfos.size()  -1  )
            return strategiedQuestionInfos.get(index+1);
        return null;
    }

    /**
     * Matches by question id rather than by object, so objects with equal ids count as the same
     * question. A null or empty id gives -1.
     */
    private int getCurrentShowIndex(StrategiedQuestionInfo questionInfo){
        if (strategiedQuestionInfos != null && questionInfo!=null) {
            String uniqueKey = questionInfo.getQuestionId();
            if (uniqueKey != null && !uniqueKey.equals("")){
                for (int changeIndex = 0; changeIndex < strategiedQuestionInfos.size(); changeIndex++){
                    String exitUniqueKey = strategiedQuestionInfos.get(changeIndex).getQuestionId();
                    if (exitUniqueKey!=null && exitUniqueKey.equals(uniqueKey)){
                        return changeIndex;
                    }
                }
            }
        }
        return -1;
    }

    private void removeShowQuestion(StrategiedQuestionInfo questionInfo){
        if (strategiedQuestionInfos != null && questionInfo!=null){
            int index = getCurrentShowIndex(questionInfo);
            if (index >= 0)
                strategiedQuestionInfos.remove(index);
        }
    }

    /**
     * description：获取当前问卷的上一题
     */
    public StrategiedQuestionInfo getPreviousStrategiedQuestion(StrategiedQuestionInfo currentQuestionInfo){
        if (currentQuestionInfo==null)
            return strategiedQuestionInfos.get(0);
        // Returns null for the first question or one not visible. Unlike moving forward, this does
        // not refresh visibility.
        int index = getCurrentShowIndex(currentQuestionInfo);
        if (index > 0)
            return strategiedQuestionInfos.get(index - 1);
        return null;
    }


    public List<StrategiedQuestionInfo> getStrategiedQuestionInfos() {
        return strategiedQuestionInfos;
    }

    public List<StrategiedQuestionInfo> getAllStrategiedQuestionInfos() {
        return allStrategiedQuestionInfos;
    }

    public void setStrategiedQuestionInfos(List<StrategiedQuestionInfo> strategiedQuestionInfos) {
        this.strategiedQuestionInfos = strategiedQuestionInfos;
    }

    public void setAllStrategiedQuestionInfos(List<StrategiedQuestionInfo> allStrategiedQuestionInfos) {
        this.allStrategiedQuestionInfos = allStrategiedQuestionInfos;
    }

    /**
     * description：初始化功能
     */
    private void init(){
        // Without questions, both lists stay empty.
        if (getQuestions() == null){
            return;
        }

        //将根问题放在审核列表里，其他问题根据规则审核添加
        Map<String, List<StrategiedQuestionInfo>> mapList = new HashMap<>();
        for (int itemIndex = 0; itemIndex < getQuestions().size(); itemIndex++){
            StrategiedQuestionInfo strategiedQuestionInfo = new StrategiedQuestionInfo(itemIndex, getQuestions().get(itemIndex));
            allStrategiedQuestionInfos.add(strategiedQuestionInfo);
            // Only the first rule picks the parent, and its question id is the grouping key.
            // Several dependents of one parent share one list in source order.
            if (strategiedQuestionInfo.getRules()!=null && strategiedQuestionInfo.getRules().size()>=1){
                QuestionRule questionRule = strategiedQuestionInfo.getRules().get(0);
                List<StrategiedQuestionInfo> relatedQuestionInfos;
                if (!mapList.containsKey(questionRule.getQuestionId())){
                    relatedQuestionInfos = new ArrayList<>();
                }else {
                    relatedQuestionInfos = mapList.get(questionRule.getQuestionId());
                }
                relatedQuestionInfos.add(strategiedQuestionInfo);
                mapList.put(questionRule.getQuestionId(),relatedQuestionInfos);
            } else {
                strategiedQuestionInfo.setShow(true);
                strategiedQuestionInfos.add(strategiedQuestionInfo);
            }
        }

        //建立树结构。
        for (StrategiedQuestionInfo treeQuestionInfo : allStrategiedQuestionInfos){
            String uniqueKey = treeQuestionInfo.getQuestionId();
            if (mapList.containsKey(uniqueKey)){
                treeQuestionInfo.setRelatedQuestions(mapList.get(uniqueKey));
            }
        }
    }

    public boolean isCompelete() {
        return compelete;
    }

    public String getCompeleteDate() {
        return compeleteDate;
    }

    public void setCompelete(boolean compelete) {
        this.compelete = compelete;
    }

    public void setCompeleteDate(String compeleteDate) {
        this.compeleteDate = compeleteDate;
    }

    /**
     * Linear search of the visible list by question id; returns null if no question matches.
     */
    private StrategiedQuestionInfo getQuestionInfoById(String id) {
        for (int i = 0; i < strategiedQuestionInfos.size(); i++){
            StrategiedQuestionInfo questionInfo = strategiedQuestionInfos.get(i);
                if (questionInfo.getQuestionId().equals(id)) {
                    return questionInfo;
                }
        }
        return null;
    }

    /**
     * Sets the answer on a matching visible question, or on a matching direct dependent of a
     * visible question. Deeper dependents are reached only once they are visible themselves.
     */
    public void setAnswerInfo(String questionId, AnswerInfo answerInfo){
        for (int change = 0; change < strategiedQuestionInfos.size(); change++){
            StrategiedQuestionInfo questionInfo = strategiedQuestionInfos.get(change);
            //处理根问题
            if (questionInfo.getQuestionId().equals(questionId)) {
                strategiedQuestionInfos.get(change).setAnswer(answerInfo);
            }
            //处理根问题参考的问题
            else if (questionInfo.getRelatedQuestions()!=null){
                for (int reference = 0; reference < questionInfo.getRelatedQuestions().size(); reference++){
                    if (questionId != null && questionId.equals(questionInfo.getRelatedQuestions().get(reference).getQuestionId())){
                        strategiedQuestionInfos.get(change).getRelatedQuestions().get(reference).setAnswer(answerInfo);
                    }
                }
            }
        }
    }

    /**
     * Clears answers on every visible question and its direct dependents, so hidden direct
     * dependents lose earlier answers too.
     */
    public void clearAnswerInfo(){
        for (int question = 0; question < strategiedQuestionInfos.size(); question++){
            StrategiedQuestionInfo questionInfo = strategiedQuestionInfos.get(question);
            strategiedQuestionInfos.get(question).setAnswer(null);
            if (questionInfo.getRelatedQuestions()!=null){
                for (int reference = 0; reference < questionInfo.getRelatedQuestions().size(); reference++){
                    strategiedQuestionInfos.get(question).getRelatedQuestions().get(reference).setAnswer(null);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only visible questions with an answer produce results, so answers left on hidden dependents
     * are not reported. All results share one formatted timestamp, taken once before the loop.
     */
    public List<QuestionResult> getQuestionResultList() {
        List<QuestionResult> result = new ArrayList<>();
        if (strategiedQuestionInfos != null) {
            String currentDateStr = DateUtil.formatDate(new Date());
            for (int i = 0; i < strategiedQuestionInfos.size(); i++) {
                QuestionInfo questionInfo = strategiedQuestionInfos.get(i);
                if (questionInfo.getAnswer() != null) {
                    QuestionResult questionResult = new QuestionResult(questionInfo.getHealthId(), getProjectId(),
                            questionInfo.getExternalId(), getId(), questionInfo.getQuestionId(), questionInfo.getQuestiontype(), currentDateStr);

                    questionResult.refreshUID();
                    questionResult.setAnswer(questionInfo.getAnswer());
                    result.add(questionResult);
                }
            }
        }
        return result;
    }

}
