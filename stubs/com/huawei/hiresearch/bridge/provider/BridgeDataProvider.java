package com.huawei.hiresearch.bridge.provider;

import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadAssumedInfos;
import com.huawei.hiresearch.bridge.model.dataupload.PackagingEncrypteInfo;
import com.huawei.hiresearch.bridge.model.dataupload.RealUploadedInfo;
import com.huawei.hiresearch.bridge.model.dataupload.UploadBinaryFileMetadatas;
import com.huawei.hiresearch.bridge.model.dataupload.UploadFileMetadata;
import com.huawei.hiresearch.bridge.model.response.dataupload.DataUploadResultResp;
import com.huawei.hiresearch.bridge.rest.api.DataUploadApi;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchAttachmentField;
import com.huawei.hiresearch.common.annotation.metadata.HiResearchMetadata;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stands in for the research SDK's data provider: uploads records through the bridge's upload steps (create, init with
 * the metadata, attachments PUT to the addresses the server gives, complete).
 */
public class BridgeDataProvider extends BaseProvider {

    private final DataUploadApi api;

    private final OkHttpClient client;

    public BridgeDataProvider(DataUploadApi api, OkHttpClient client) {
        this.api = api;
        this.client = client;
    }

    /**
     * Uploads the record under its @HiResearchMetadata name, with the files its @HiResearchAttachmentField fields name.
     *
     * @param uploadId an upload already created, or null for a new one
     * @param complete whether to complete the upload after this record
     */
    public Observable<DataUploadResultResp> uploadWithAttachment(HiResearchBaseMetadata metadata, String uploadId,
            boolean complete) {
        HiResearchMetadata schema = metadata.getClass().getAnnotation(HiResearchMetadata.class);
        Map<String, File> files = new LinkedHashMap<>();
        try {
            for (Class<?> c = metadata.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    HiResearchAttachmentField attachment = field.getAnnotation(HiResearchAttachmentField.class);
                    if (attachment != null) {
                        field.setAccessible(true);
                        Object path = field.get(metadata);
                        if (path != null) {
                            files.put(attachment.name(), new File(path.toString()));
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            return Observable.error(e);
        }
        return upload(new UploadFileMetadata(schema == null ? metadata.getClass().getSimpleName() : schema.name(),
                schema == null ? "1" : schema.version(), schema != null && schema.isSystemMeta(), metadata),
                files, uploadId, complete);
    }

    /**
     * Uploads sensor records in one upload: a list, and/or an array of lists (one per data type).
     */
    public Observable<DataUploadResultResp> uploadSportHealth(List<? extends SensorData> data,
            List<? extends SensorData>[] dataArray) {
        List<SensorData> all = new ArrayList<>();
        if (data != null) {
            all.addAll(data);
        }
        if (dataArray != null) {
            for (List<? extends SensorData> list : dataArray) {
                all.addAll(list);
            }
        }
        return upload(new UploadFileMetadata("sport_health", "1", false, all), Collections.emptyMap(), null, true);
    }

    public Observable<DataUploadResultResp> upload(UploadFileMetadata metadata, Map<String, File> files,
            String uploadId, boolean complete) {
        List<String> names = new ArrayList<>(files.keySet());
        Observable<String> id = uploadId != null ? Observable.just(uploadId)
                : api.createUpload().map(PackagingEncrypteInfo::getUploadId);
        return request(id.flatMap(upload -> api.initUpload(upload, metadata)
                .flatMap(init -> names.isEmpty() ? Observable.just(upload)
                        : api.uploadAttachments(upload, new UploadBinaryFileMetadatas(names))
                        .map(urls -> putFiles(urls, files, upload)))
                .flatMap(sent -> complete ? api.completeUpload(upload, new RealUploadedInfo(names)).map(done -> upload)
                        : Observable.just(upload))), DataUploadResultResp::new, upload -> upload);
    }

    private String putFiles(BinaryDataUploadAssumedInfos urls, Map<String, File> files, String uploadId)
            throws IOException {
        for (Map.Entry<String, File> file : files.entrySet()) {
            Request request = new Request.Builder().url(urls.getUploadUrls().get(file.getKey()))
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue())).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("upload of " + file.getKey() + " failed: " + response.code());
                }
            }
        }
        return uploadId;
    }
}
