/*
 * An entity pairing a nullable row id with a user study id; toString prints only the id.
 */
package com.study.vascular.persistence.bean;

/**
 * A user of the study, stored per user study id (HiUserInfoManager).
 */
public class HiUserInfo {
    /**
     * Stays null until HiUserInfoDao inserts the row and copies back the id SQLite assigned.
     */
    private Long id;
    private String userStudyId;

    public HiUserInfo(Long id, String userStudyId) {
        this.id = id;
        this.userStudyId = userStudyId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserStudyId() {
        return userStudyId;
    }

    public void setUserStudyId(String userStudyId) {
        this.userStudyId = userStudyId;
    }

    @Override
    public String toString() {
        return "HiUserInfo{id=" + id + '}';
    }
}
