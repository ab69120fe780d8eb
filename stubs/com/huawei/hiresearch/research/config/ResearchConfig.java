package com.huawei.hiresearch.research.config;

/**
 * Stands in for the research SDK's research project settings: the project code.
 */
public class ResearchConfig {

    private final String projectCode;

    public ResearchConfig(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getProjectCode() {
        return projectCode;
    }
}
