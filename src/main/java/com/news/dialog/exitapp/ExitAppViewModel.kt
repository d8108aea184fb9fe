/*
 * Holds one-shot Unit events, exposed read-only as actions, which ExitAppDialog observes to finish
 * its activity.
 */
package com.news.dialog.exitapp

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import lib.support.core.arch.event.Event

class ExitAppViewModel : ViewModel() {
    private val mutableActions = MutableLiveData<Event<Unit>>()
    val actions: LiveData<Event<Unit>> = mutableActions
}
