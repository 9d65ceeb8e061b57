package app.tls

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import ru.veltavan.ukazaniyaplus.network.ActivationRequest
import ru.veltavan.ukazaniyaplus.network.ActivationResponse
import ru.veltavan.ukazaniyaplus.network.StatusResponse

/**
 * Both calls suspend and return the whole response, so callers can check the status before
 * reading the body.
 */
interface ActivationApi {
    @POST("api/v1/status")
    suspend fun checkStatus(@Body activationRequest: ActivationRequest): Response<StatusResponse>

    @POST("api/v1/activate")
    suspend fun activate(@Body activationRequest: ActivationRequest): Response<ActivationResponse>
}
