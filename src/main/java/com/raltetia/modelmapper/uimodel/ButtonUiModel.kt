/*
 * Common view of the six button node classes, so one component can draw their children, container
 * properties, modifiers and conditional transitions alike.
 */
package com.raltetia.modelmapper.uimodel

import kotlinx.collections.immutable.ImmutableList

/**
 * What ButtonComponent draws for every kind of button.
 */
interface ButtonUiModel {
    val containerProperties: BreakpointStyles<ContainerPropertiesUiModel>?
    val ownModifiers: BreakpointStyles<ModifierUiModel>?
    val conditionalTransitionModifiers: ConditionalTransitionModifierUiModel?
    val children: ImmutableList<LayoutSchemaUiModel?>
}
