/*
 * Gson-mapped status reply carrying a status and an optional expires_at string.
 */
package ru.veltavan.ukazaniyaplus.network

import com.google.gson.annotations.SerializedName

data class StatusResponse(
    @SerializedName("status") val status: String,
    @SerializedName("expires_at") val expiresAt: String?
)
