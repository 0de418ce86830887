package com.raltetia.roktux.viewmodel.base

class BaseContract {
    //User interactions into UI. Eg, click button, expand item etc.
    interface BaseEvent

    /**
     * UI properties representing different states of UI presented on the app,
     * eg: Success, Error or Empty.
     * @param <T> generic type presenting state containing data
     */
    sealed interface BaseViewState<out T> {
        data class Success<T>(val value: T) : BaseViewState<T>
        /**
         * Typed as Nothing so, with covariant T, Empty and Error fit a BaseViewState of any type.
         */
        object Empty : BaseViewState<Nothing>
        data class Error(val throwable: Throwable) : BaseViewState<Nothing>
    }

    //A one-off UI event that will only fire once. Eg, toast, snackbar etc.
    interface BaseEffect
}
