/*
 * Enum of three action kinds; ordinals follow declaration order.
 */
package com.raltetia.modelmapper.uimodel

enum class Action {
    Url,
    CaptureOnly,
    ExternalPaymentTrigger,
}
