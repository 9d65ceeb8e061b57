package ru.veltavan.ukazaniyaplus.network

import v5.b_2

/**
 * Only expiresAt may be null; status and message may not.
 */
data class ActivationResponse(
    @b_2("status") val status: String,
    @b_2("message") val message: String,
    @b_2("expires_at") val expiresAt: String?
)
