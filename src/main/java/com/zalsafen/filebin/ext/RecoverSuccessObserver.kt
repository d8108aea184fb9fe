/*
 * Defers a navigation until the fragment resumes, with the go-ahead kept in a shared Ref flag
 * rather than in the observer.
 */
package com.zalsafen.filebin.ext

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import app.util2.Logger2
import kotlin.jvm.internal.Ref
import lib.files.FileUtils

/** 页面恢复可见时按需执行一次跳转，随后移除自身的观察者 */
class RecoverSuccessObserver(
    private val needJumpResultOnResume: Ref.BooleanRef,
    private val navController: NavController,
    private val currentNavId: Int,
    private val dest: NavDirections,
    private val fragment: Fragment

) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger2.debug("xyz", "toRecoverSuccess onResume needJumpResultOnResume=${needJumpResultOnResume.element}", false)
        // When the flag is false the observer stays registered and checks again on the next
        // resume; after navigating it clears the shared flag, so other holders of the Ref see the
        // jump as done.
        if (needJumpResultOnResume.element) {
            FileUtils.navigateTo(navController, currentNavId, dest)
            needJumpResultOnResume.element = false
            fragment.lifecycle.removeObserver(this)
        }
    }
}
