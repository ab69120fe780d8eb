package com.huawei.hiresearch.bridge.rest.api;

import io.reactivex.Observable;

import com.huawei.hiresearch.bridge.model.bridge.ArticleInfo;
import com.huawei.hiresearch.bridge.model.bridge.ArticleInfos;
import com.huawei.hiresearch.bridge.model.bridge.BindHwAccountInfo;
import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.bridge.model.bridge.HWMobileJoinIn;
import com.huawei.hiresearch.bridge.model.bridge.JoinInfo;
import com.huawei.hiresearch.bridge.model.bridge.MobileBindInfo;
import com.huawei.hiresearch.bridge.model.bridge.MobileJoinInfo;
import com.huawei.hiresearch.bridge.model.bridge.PresignConstrainedUrlInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.bridge.ScheduleStrategyInfos;
import com.huawei.hiresearch.bridge.model.bridge.TopicInfo;
import com.huawei.hiresearch.bridge.model.bridge.UnfilledQuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.consent.InformedConsentsRet;
import com.huawei.hiresearch.bridge.model.consent.UserInformedConsentReqList;
import com.huawei.hiresearch.bridge.model.device.DeviceTokenInfoReq;
import com.huawei.hiresearch.bridge.model.personal.Avatar;
import com.huawei.hiresearch.bridge.model.personal.PersonalInfo;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BridgeApi {

    /**
     * List articles.
     */
    @GET("bridgeservice/v1/articles")
    Observable<ArticleInfos> listArticles(
        @Query("currPage") int currPage,
        @Query("pageSize") int pageSize,
        @Query("articleType") String articleType);

    /**
     * 绑定华为账号。
     *
     * @param bindHwAccountInfo 绑定华为账号信息。
     * @return 绑定华为账号接口响应结果。
     */
    @POST("authservice/v1/study/bindHwAccount")
    Observable<MessageResponse> bindHwAccount(@Body BindHwAccountInfo bindHwAccountInfo);

    /**
     * 华为账号加入一个research项目，无需验证码。
     *
     * @param hwJoinInfo 华为账号注册一个research项目传入的参数。
     * @return 华为账号加入一个research项目接口的响应结果。
     */
    @POST("authservice/v1/study/joinByHwAccountWithoutVerificationCode")
    Observable<JoinInfo> joinByHwAccountWithoutVerificationCode(@Body HWJoinInfo hwJoinInfo);

    /**
     * 华为账号加入一个research项目。
     *
     * @param hwMobileJoinIn 华为账号注册一个research项目传入的参数。
     * @return 华为账号加入一个research项目接口的响应结果。
     */
    @POST("authservice/v1/study/joinByHwAccount")
    Observable<JoinInfo> joinByHwAccount(@Body HWMobileJoinIn hwMobileJoinIn);

    /**
     * 绑定手机号。
     *
     * @param mobileBindInfo 绑定手机号传入的参数。
     * @return 绑定手机号接口的响应结果。
     */
    @POST("authservice/v1/study/bindMobile")
    Observable<MessageResponse> bindMobile(@Body MobileBindInfo mobileBindInfo);

    /**
     * 手机号加入一个research项目。
     *
     * @param mobileJoinInfo 手机号注册一个research项目传入的参数。
     * @return 手机号加入一个research项目接口的响应结果。
     */
    @POST("authservice/v1/study/joinByMobile")
    Observable<JoinInfo> joinByMobile(@Body MobileJoinInfo mobileJoinInfo);

    /**
     * 退出一个research项目。
     *
     * @return 退出一个research项目接口的响应结果。
     */
    @DELETE("authservice/v1/study/quit")
    Observable<MessageResponse> quitStudy();

    // informedconsents

    /**
     * 提交知情同意书。
     *
     * @param userInformedConsentReqList 提交知情同意书传入的参数。
     * @return 提交知情同意书接口的响应结果。
     */
    @POST("authservice/v1/users/informedConsents")
    Observable<MessageResponse> submitInformedConsents(@Body UserInformedConsentReqList userInformedConsentReqList);

    /**
     * 获取最新的知情同意书。
     *
     * @return 获取最新的知情同意书接口的响应结果。
     */
    @GET("authservice/v1/users/informedConsents/latest")
    Observable<InformedConsentsRet> getLatestInformedConsents();

    // device

    /**
     * 上传设备信息。
     *
     * @param deviceTokenInfoReq deviceToken信息。
     * @return 上传设备信息的响应结果。
     */
    @POST("authservice/v1/users/devicetoken")
    Observable<MessageResponse> uploadDeviceToken(@Body DeviceTokenInfoReq deviceTokenInfoReq);

    // 更新用户信息

    /**
     * 更新用户信息。
     *
     * @param personalInfo 更新用户信息传入的参数。
     * @return 更新用户信息的响应结果。
     */
    @POST("bridgeservice/v1/user/info")
    Observable<MessageResponse> updatePersonalInfo(@Body PersonalInfo personalInfo);

    /**
     * 获取调度策略中的指定资源。
     *
     * @param resType 资源类型。
     * @param resourceId 资源id。
     * @return 指定资源的问卷信息。
     */
    @GET("bridgeservice/v1/schedulestrategy/specificresource")
    Observable<QuestionnaireInfos> getSpecificResource(
        @Query("restype") String resType,
        @Query("resourceid") String resourceId);

    /**
     * 获取上传元信息。
     *
     * @param dataType 上传数据类型。
     * @param version 主题的版本号。
     * @param metaType 元信息类型。
     * @return 获取上传元信息的响应结果。
     */
    @GET("bridgeservice/v1/study/data/upload/meta")
    Observable<TopicInfo> getUploadMeta(
        @Query("dataType") String dataType,
        @Query("version") String version,
        @Query("metaType") String metaType);

    /**
     * Get system metadata according to type
     *
     * @param dataType 将要上传的数据类型。
     * @param version The version of specified schema of the data type.
     * @param metaType The meta type.
     * @param systemMeta If true, get system topic.
     * @return 将要上传的数据对象
     */
    @GET("bridgeservice/v1/study/data/upload/meta")
    Observable<TopicInfo> getSystemUploadMeta(
        @Query("dataType") String dataType,
        @Query("version") String version,
        @Query("metaType") String metaType,
        @Query("systemMeta") boolean systemMeta);

    /**
     * 获取上传元信息。
     *
     * @param dataType 上传数据类型。
     * @param version 主题的版本号。
     * @return 获取上传元信息的响应结果。
     */
    @GET("bridgeservice/v1/study/data/upload/meta")
    Call<TopicInfo> getUploadMetaCall(
        @Query("dataType") String dataType,
        @Query("version") String version);

    /**
     * 获取上传元信息。
     *
     * @param dataType 上传数据类型。
     * @param version 主题的版本号。
     * @param metaType 元信息类型。
     * @return 获取上传元信息的响应结果。
     */
    @GET("bridgeservice/v1/study/data/upload/meta")
    Call<TopicInfo> getUploadMetaCallWithType(
        @Query("dataType") String dataType,
        @Query("version") String version,
        @Query("metaType") String metaType);

    /**
     * Get system metadata according to type
     *
     * @param dataType 将要上传的数据类型。
     * @param version The version of specified schema of the data type.
     * @param metaType The meta type.
     * @param systemMeta If true, get system topic.
     * @return 将要上传的数据对象
     */
    @GET("bridgeservice/v1/study/data/upload/meta")
    Call<TopicInfo> getSystemUploadMetaCall(
        @Query("dataType") String dataType,
        @Query("version") String version,
        @Query("metaType") String metaType,
        @Query("systemMeta") boolean systemMeta);

    /**
     * 获取用户信息。
     */
    @GET("bridgeservice/v1/user/info")
    Observable<PersonalInfo> getPersonalInfo();

    /**
     * 获取问卷的完整信息。
     */
    @GET("bridgeservice/v1/questionnaires/fullinfo")
    Observable<QuestionnaireInfos> getFullQuestionnaires();

    /**
     * Get all unfilled questionnaires.
     */
    @GET("bridgeservice/v1/questionnaires/allUnfilled")
    Observable<UnfilledQuestionnaireInfos> listUnfilledQuestionnaires();

    /**
     * Get article image download url.
     */
    @GET("bridgeservice/v1/articles/{id}/images/downloadurl")
    Observable<PresignConstrainedUrlInfo> getArticleImageDownloadUrl(
        @Path("id") String articleId,
        @Query("type") String type);

    /**
     * Get all banners.
     */
    @GET("bridgeservice/v1/articles/banners")
    Observable<ArticleInfos> listArticleBanners();

    /**
     * Get prompt dialogs.
     */
    @GET("bridgeservice/v1/articles/dialogs")
    Observable<ArticleInfo> listArticleDialogs();

    /**
     * 获取头像上传地址。
     */
    @GET("bridgeservice/v1/user/avatar/uploadurl")
    Observable<Avatar> getAvatarUploadUrl();

    /**
     * 获取问卷答案的上传元信息。
     */
    @GET("bridgeservice/v1/questionnaires/answers/meta")
    Observable<TopicInfo> getAnswersMeta();

    /**
     * This is the same request as getAnswersMeta, and only the return wrapper differs. Keep the
     * path and method of the two in step.
     */
    @GET("bridgeservice/v1/questionnaires/answers/meta")
    Call<TopicInfo> getAnswersMetaCall();

    /**
     * 获取调度策略列表。
     */
    @GET("bridgeservice/v1/sdk/schedulestrategy")
    Observable<ScheduleStrategyInfos> getScheduleStrategies();

}
