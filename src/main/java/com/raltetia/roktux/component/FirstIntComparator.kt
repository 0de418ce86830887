package com.raltetia.roktux.component

import com.raltetia.modelmapper.uimodel.LayoutSchemaUiModel

/**
 * Compare two Triple objects based on the first Int value
 */
class FirstIntComparator<T> : Comparator<Triple<Int, LayoutSchemaUiModel.ImageUiModel, String>> {
    /**
     * Ascending by the Int alone; triples with equal Ints compare equal whatever their image or
     * String.
     */
    override fun compare(a: Triple<Int, LayoutSchemaUiModel.ImageUiModel, String>, b: Triple<Int, LayoutSchemaUiModel.ImageUiModel, String>): Int {
        // Compare the first Int values of the two Triple objects
        return compareValues(a.first, b.first)
    }
}
