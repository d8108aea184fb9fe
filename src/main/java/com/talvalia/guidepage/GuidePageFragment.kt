/*
 * Shows one guide page whose layout depends on a page index passed in through arguments.
 * newInstance stores the index, onCreate reads it back, and onCreateView and onViewCreated branch
 * on it. Only the third page rewrites its title and wires a start button that goes home.
 */
package com.talvalia.guidepage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class GuidePageFragment : Fragment() {

    /**
     * Stays 0, the first layout, when no arguments are present.
     */
    private var pageIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageIndex = it.getInt("pageIndex")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pageIndex: Int): GuidePageFragment {
            return GuidePageFragment().apply {
                arguments = Bundle().apply {
                    putInt("pageIndex", pageIndex)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            when (pageIndex) {
                1 -> R.layout.fragment_guide_page2
                2 -> R.layout.fragment_guide_page3
                else -> R.layout.fragment_guide_page
            }, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (pageIndex == 2) {
            // Shows the recovered_center string on one line by deleting its newlines.
            requireView().findViewById<TextView>(R.id.tv_title).text =
                getString(R.string.recovered_center).replace("\n", "")
            // The cast requires the host to be GuidePageActivity; any other host throws
            // ClassCastException on tap.
            requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
                (requireActivity() as GuidePageActivity).goHome()
            }
        }
    }
}
