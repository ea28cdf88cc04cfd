/*
 * Base view model that carries one-shot UI events to its view through a LiveData of
 * EventResult<UiEvent>, which BaseLifecycleDialog observes. postToMain sets any LiveData's value
 * through a Handler on the main looper, so callers on any thread can use it. EventResult wraps the
 * data with an optional status and extra, set through chainable setters.
 */
package com.alralin.nounsdk.core.base

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.Handler
import android.os.Looper

abstract class BaseViewModel : ViewModel() {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())


    private val liveData: MutableLiveData<EventResult<UiEvent>> = MutableLiveData()

    fun getLiveData(): MutableLiveData<EventResult<UiEvent>> {
        return liveData
    }

    fun <T> postToMain(liveData: MutableLiveData<T>, data: T): Unit {
        // setValue must run on the main thread, so the update is posted; values arrive in the
        // order they were posted.
        mainHandler.post { setLiveValue(liveData, data) }
    }

    private fun <T> setLiveValue(liveData: MutableLiveData<T>, data: T): Unit {
        liveData.setValue(data)
    }

    enum class UiEvent {
	    SHOW_TOAST,
	    LOADING,
	    LOAD_FINISHED,
	    VIEW_FINISHED
	}

    enum class Status {
	    SUCCESS,
	    FAILED
	}

    class EventResult<T>(private val data: T) {
        private var status: Status? = null
        private var extra: Any? = null

        fun getData(): T {
            return data
        }

        /**
         * Returns this so calls chain, e.g.
         * EventResult(UiEvent.LOADING).setResult(Status.SUCCESS).setExtra(x).
         */
        fun setResult(_result: Status?): EventResult<T> {
            status = _result
            return this
        }

        fun setExtra(_extra: Any?): EventResult<T> {
            extra = _extra
            return this
        }

    }
}
