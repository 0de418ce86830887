package com.raltetia.modelmapper.uimodel

/**
 * What a creative response button answers; url is opened when action is Url.
 */
data class ResponseOptionUiModel(
    val id: String,
    val action: Action? = null,
    val url: String? = null,
)
