/*
 * Gson-mapped error body in which status and message may each be null.
 */
package ru.veltavan.ukazaniyaplus.network

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("message") val message: String?
)
