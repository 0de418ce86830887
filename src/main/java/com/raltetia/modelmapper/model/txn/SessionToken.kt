/*
 * Serializable session token whose expiry field is serialized under expires_at.
 */
package com.raltetia.modelmapper.model.txn

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionToken(
    val token: String,
    @SerialName("expires_at")
    val expiresAt: Long
)
