package ru.veltavan.ukazaniyaplus.network

import v5.b_2

/**
 * Like ActivationResponse without message; expiresAt may be null.
 */
data class StatusResponse(
    @b_2("status") val status: String,
    @b_2("expires_at") val expiresAt: String?
)
