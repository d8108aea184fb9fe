package core.news.ad

import kotlinx.coroutines.Job

/** The one pending ad job of a news page; ScheduleAdDestroyObserver cancels it when the page is destroyed. */
object AdJobHolder {
    var job: Job? = null
}
