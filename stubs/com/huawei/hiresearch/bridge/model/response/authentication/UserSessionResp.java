package com.huawei.hiresearch.bridge.model.response.authentication;

import com.huawei.hiresearch.bridge.model.authentication.UserSessionInfo;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;

/**
 * Stands in for the research SDK's sign-in result with the session.
 */
public class UserSessionResp extends MessageDataResponse<UserSessionInfo> {
}
