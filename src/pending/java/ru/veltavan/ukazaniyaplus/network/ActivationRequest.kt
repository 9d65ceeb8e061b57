package ru.veltavan.ukazaniyaplus.network

import v5.b_2

/**
 * Both values are non-null strings, each labelled by its annotation.
 */
data class ActivationRequest(
    @b_2("key") val licenseKey: String,
    @b_2("device_id") val deviceId: String
)
