/*
 * Address value where every field has a default, so Address() works; only address2 and zip may be
 * null.
 */
package com.raltetia.modelmapper.uimodel

data class Address(
    val name: String = "",
    val address1: String = "",
    val address2: String? = null,
    val city: String = "",
    val state: String = "",
    val stateCode: String = "",
    val country: String = "",
    val countryCode: String = "",
    val zip: String? = null
)
