/*
 * Two-value target used when animating a node's conditional style.
 */
package com.raltetia.modelmapper.uimodel

/**
 * Target state of a conditional style: Normal while the node's predicates are false, Transition
 * while they hold.
 */
enum class ConditionalStyleState {
    Normal,
    Transition,
}
