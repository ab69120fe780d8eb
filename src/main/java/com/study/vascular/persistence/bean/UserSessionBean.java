package com.study.vascular.persistence.bean;

/**
 * The reply of the user session query (HiResearchApi.fetchUserSession); nothing reads its fields.
 */
public class UserSessionBean {
}
