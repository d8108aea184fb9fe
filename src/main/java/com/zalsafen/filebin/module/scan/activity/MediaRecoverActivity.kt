/*
 * Hosts a MediaRecoverFragment for the serialized media item passed in the intent, copying the
 * item into the fragment's arguments under the same key.
 */
package com.zalsafen.filebin.module.scan.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalsafen.filebin.R
import com.zalsafen.filebin.module.scan.fragment.MediaRecoverFragment
import com.zalsafen.filebin.module.scan.item.BaseMediaItemType

class MediaRecoverActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_recover)
        intent.getIntExtra("extra_fragment_type", 0)
        val filePath = intent.getStringExtra("extra_file_path") ?: ""
        val mediaItem = intent.getSerializableExtra(MediaRecoverFragment.EXTRA_MEDIA_ITEM) as BaseMediaItemType
        val fragment = MediaRecoverFragment()
        val args = Bundle()
        args.putSerializable(MediaRecoverFragment.EXTRA_MEDIA_ITEM, mediaItem)
        fragment.arguments = args
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the earlier one along with its arguments.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss()
    }

    companion object
}
