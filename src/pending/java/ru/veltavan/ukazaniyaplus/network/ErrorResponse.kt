package ru.veltavan.ukazaniyaplus.network

import v5.b_2

/**
 * Both fields are nullable, so either may be absent.
 */
data class ErrorResponse(
    @b_2("status") val status: String?,
    @b_2("message") val message: String?
)
