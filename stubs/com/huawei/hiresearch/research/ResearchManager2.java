package com.huawei.hiresearch.research;

import android.content.Context;

import com.huawei.hiresearch.research.config.ResearchConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the research SDK's registry of research projects: one ResearchManager per project code.
 */
public class ResearchManager2 {

    private static ResearchManager2 instance;

    private final Map<String, ResearchManager> managers = new HashMap<>();

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ResearchManager2();
        }
    }

    /**
     * Null before init.
     */
    public static ResearchManager2 getInstance() {
        return instance;
    }

    public static ResearchManager getInstance(String projectCode) {
        return instance == null ? null : instance.getResearchManager(projectCode);
    }

    public synchronized void addStudyProject(ResearchConfig config) {
        managers.put(config.getProjectCode(), new ResearchManager(config.getProjectCode()));
    }

    public synchronized ResearchManager getResearchManager(String projectCode) {
        return managers.get(projectCode);
    }
}
