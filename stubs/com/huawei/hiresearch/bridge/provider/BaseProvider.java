package com.huawei.hiresearch.bridge.provider;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.response.base.MessageResponse;
import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.common.transformer.MainTransformer;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * Stands in for the research SDK's provider base: turns a REST call into a response object, delivered on the main
 * thread. An HTTP error becomes a failed response with the server's code and message; a network error stays an error.
 */
public abstract class BaseProvider {

    protected static <T, D, R extends MessageDataResponse<D>> Observable<R> request(Observable<T> call,
            Callable<R> response, Function<T, D> data) {
        return call.map(body -> {
            R result = response.call();
            result.setResult(200, "0", "success", true, data.apply(body));
            return result;
        }).onErrorResumeNext((Throwable e) -> {
            if (!(e instanceof HttpException)) {
                return Observable.error(e);
            }
            HttpException http = (HttpException) e;
            R result = response.call();
            MessageResponse body = null;
            try {
                body = new Gson().fromJson(http.response().errorBody().string(), MessageResponse.class);
            } catch (Exception ignored) {
                // not a JSON reply: the HTTP status stands for the code
            }
            result.setResult(http.code(), body != null && body.getCode() != null ? body.getCode() : String.valueOf(http.code()),
                    body != null && body.getMessage() != null ? body.getMessage() : http.message(), false, null);
            return Observable.just(result);
        }).compose(new MainTransformer<>());
    }
}
