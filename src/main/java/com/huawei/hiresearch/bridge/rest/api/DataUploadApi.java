package com.huawei.hiresearch.bridge.rest.api;

import io.reactivex.Observable;

import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadAssumedInfos;
import com.huawei.hiresearch.bridge.model.dataupload.DataUploadAssumedInfo;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.RealUploadedInfo;
import com.huawei.hiresearch.bridge.model.dataupload.UploadBinaryFileMetadatas;
import com.huawei.hiresearch.bridge.model.dataupload.UploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * A batch of calls shares one uploadId. It is passed as a path segment to initUpload,
 * uploadAttachments and completeUpload, all under dataupload/v1/upload/{uploadId}. createUpload
 * and createUploadCall POST to the same endpoint with no body and differ only in the return
 * wrapper. Passing a different uploadId between steps addresses a different upload.
 */
public interface DataUploadApi {

    /**
     * Init a file upload
     */
    @POST("dataupload/v1/upload")
    Call<PackagingEncrypteInfo> createUploadCall();

    /**
     * Init a file upload
     *
     * @return 打包加密信息
     */
    @POST("dataupload/v1/upload")
    Observable<PackagingEncrypteInfo> createUpload();

    /**
     * 初始化文件上传。
     *
     * @param uploadId init上传返回的uploadId。
     * @param uploadFileMetadata 将要上传的数据对象。
     * @return 上传初始化信息
     */
    @POST("dataupload/v1/upload/{uploadId}/init")
    Observable<DataUploadAssumedInfo> initUpload(
        @Path("uploadId") String uploadId,
        @Body UploadFileMetadata uploadFileMetadata);

    /**
     * Upload attachments
     *
     * @param uploadId     init 返回的uploadId
     * @param uploadBinaryFileMetadatas 包含attachmentList的类对象
     * @return 附件上传信息
     */
    @POST("dataupload/v1/upload/{uploadId}/attachments")
    Observable<BinaryDataUploadAssumedInfos> uploadAttachments(
        @Path("uploadId") String uploadId,
        @Body UploadBinaryFileMetadatas uploadBinaryFileMetadatas);

    /**
     * 文件上传完成后调用此方法。
     *
     * @param uploadId     init上传返回的uploadId。
     * @param realUploadedInfo 上传文件元数据类。
     * @return 完成上传接口的响应结果
     */
    @POST("dataupload/v1/upload/{uploadId}/complete")
    Observable<MessageResponse> completeUpload(
        @Path("uploadId") String uploadId,
        @Body RealUploadedInfo realUploadedInfo);

}
