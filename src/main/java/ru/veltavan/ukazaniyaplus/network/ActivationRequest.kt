/*
 * Activation request body that Gson serializes with the JSON keys "key" and "device_id".
 */
package ru.veltavan.ukazaniyaplus.network

import com.google.gson.annotations.SerializedName

data class ActivationRequest(
    @SerializedName("key") val licenseKey: String,
    @SerializedName("device_id") val deviceId: String
)
