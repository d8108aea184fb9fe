/*
 * Carries the background executor and item diff callback given to its constructor for AsyncDiffer
 * to read. The nested builder keeps a diff callback and a settable main-thread executor. Its
 * companion holds a default executor shared by every builder, and a lock object.
 */
package app.adapter.differ

import androidx.annotation.RestrictTo
import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor

/**
 * Configuration object for [AsyncDiffer], provided to [AsyncDiffer] constructor.
 */
class DiffConfig<T>(
  @Suppress("UNUSED_PARAMETER")
  executor: Executor?,
  backgroundThreadExecutor: Executor,
  diffCallback: DiffUtil.ItemCallback<T>
) {
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  val mainThreadExecutor: Executor? = null

  val backgroundExecutor: Executor = backgroundThreadExecutor

  val diffCallback: DiffUtil.ItemCallback<T> = diffCallback

  /**
   * Builder class for [DiffConfig].
   */
  @Suppress("StaticFieldLeak")
  class DiffConfigBuilder<T> (
      mDiffCallback: DiffUtil.ItemCallback<T>) {
    var mainThreadExecutor: Executor? = null

    val diffCallback: DiffUtil.ItemCallback<T> = mDiffCallback

    companion object {
      var defaultExecutor: Executor? = null

      val executorLock = Any()
    }
  }
}
