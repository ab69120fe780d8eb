package com.huawei.hiresearch.research;

import com.huawei.hiresearch.bridge.BridgeManager;
import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.research.provider.ArticleProvider;
import com.huawei.hiresearch.research.provider.QuestionnaireProvider;

/**
 * Stands in for the research SDK's manager of one research project: articles and questionnaires, over the bridge
 * client of the same project code.
 */
public class ResearchManager {

    private final String projectCode;

    ResearchManager(String projectCode) {
        this.projectCode = projectCode;
    }

    public ArticleProvider getArticleProvider() {
        return new ArticleProvider(bridge().getBridgeApi());
    }

    public QuestionnaireProvider getQuestionnaireProvider() {
        return new QuestionnaireProvider(bridge().getBridgeApi(), bridge().getBridgeDataProvider(),
                bridge().getAuthenticationProvider());
    }

    private BridgeManager bridge() {
        return BridgeManager2.getInstance(projectCode);
    }
}
