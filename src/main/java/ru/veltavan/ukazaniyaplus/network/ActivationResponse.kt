/*
 * Gson-mapped activation reply; when expires_at is absent from the JSON, expiresAt is null.
 */
package ru.veltavan.ukazaniyaplus.network

import com.google.gson.annotations.SerializedName

data class ActivationResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("expires_at") val expiresAt: String?
)
