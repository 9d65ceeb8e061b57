package app.tls;

import restclient.Response;

import restannotations.Body;
import restannotations.POST;

import ru.veltavan.ukazaniyaplus.network.ActivationRequest;
import ru.veltavan.ukazaniyaplus.network.ActivationResponse;
import ru.veltavan.ukazaniyaplus.network.StatusResponse;

import coroutines.Continuation;

/**
 * Both calls suspend, and the continuation receives the whole response, so callers can check the
 * status before reading the body.
 */
public interface ActivationApi {
    @POST("api/v1/status")
    Object checkStatus(@Body ActivationRequest activationRequest, Continuation<? super Response<StatusResponse>> continuation);

    @POST("api/v1/activate")
    Object activate(@Body ActivationRequest activationRequest, Continuation<? super Response<ActivationResponse>> continuation);
}
