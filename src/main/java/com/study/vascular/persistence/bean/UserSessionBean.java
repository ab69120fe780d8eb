package com.study.vascular.persistence.bean;

/**
 * The reply of the user session query (HiResearchApi.fetchUserSession): the session of the research data query.
 */
public class UserSessionBean {
    private String sessionToken;

    public String getSessionToken() {
        return sessionToken;
    }
}
