/*
 * Holds a BaseQuickAdapter with its DiffConfig, a main-thread executor and a copy-on-write
 * listener list. dispatchCurrentListChanged gives each listener the previous list and the
 * adapter's current data, then runs the optional commit callback.
 */
package app.adapter.differ

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.ListUpdateCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahListUpdateCallback
import com.chad.library.adapter.base.diff.ListChangeListener as ListChangedListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** Dispatches list changes of a [BaseQuickAdapter] to its [listeners]. */
class AsyncDiffer<T, VH>
constructor(
  adapter: BaseQuickAdapter<T, VH>,
  config: DiffConfig<T>
) where VH : BaseViewHolder {
  val updateCallback: ListUpdateCallback = BrvahListUpdateCallback(adapter)
  val config = config

  val adapter = adapter

  val mainThreadExecutor: Executor = MainThreadExecutor()

  var backgroundExecutor = config.mainThreadExecutor ?: mainThreadExecutor

  @Suppress("WeakerAccess")
  var generation: Int = 0

  /**
   * Executor that posts commands to the main thread.
   */
  class MainThreadExecutor : Executor {
    /**
     * Tied to the main looper, so posted commands run on the UI thread whichever thread calls
     * execute.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
      handler.post(command)
    }
  }

  @Suppress("WeakerAccess")
  fun dispatchCurrentListChanged(
    previousList: List<T>,
    commitCallback: Runnable?
  ) {
    for (listener in listeners) {
      listener.onCurrentListChanged(previousList, adapter.data)
    }
    commitCallback?.run()
  }

  /**
   * Copy-on-write, so listeners can be added or removed during dispatch without breaking the loop.
   */
  val listeners: MutableList<ListChangedListener<T>> = CopyOnWriteArrayList()
}
