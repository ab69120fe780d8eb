package com.study.vascular.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Both calls hand back the raw ResponseBody inside Observable, so callers decode the JSON themselves.
 * getByUrl takes its whole address from the caller, sends every map entry as a query parameter and
 * carries the session in the Bridge-Session header.
 */
public interface SessionApi {

    /**
     * 获取usersession
     * @param apiVersion 接口版本
     * @return 返回的Usersession
     */
    @GET("/hiresearch/users/getHiResearchUserSession")
    @Headers("Content-Type: application/json")
    Observable<ResponseBody> fetchUserSession(@Query("apiVersion") int apiVersion);

    /**
     * 访问指定url
     * @param url 动态的url
     * @param sessionId session
     * @param requestBody 查询参数
     * @return 服务端返回的json数据
     */
    @GET("")
    @Headers("Accept: application/json")
    Observable<ResponseBody> getByUrl(@Url String url, @Header("Bridge-Session") String sessionId,@QueryMap Map<String, Object> requestBody);
}
