/*
 * Counts five kinds of event codes over a span from startTime to endTime, with an optional label.
 * Counters start at zero or are given to the full constructor, which first calls the primary one
 * so that the init block sets startTime.
 */
package app.model2

class FolderRecord(startTime: Long) {
    var endTime: Long = 0
    var firstCount = 0
    var secondCount = 0
    var thirdCount = 0
    var fourthCount = 0
    var fifthCount = 0
    var label: String? = null
    var startTime: Long = 0

    // Adds one to the counter that matches the event code; other codes are ignored.
    fun countEvent(param: Int) {
        when(param) {
            9011 -> firstCount += 1
            9013 -> secondCount += 1
            9015 -> thirdCount += 1
            9017 -> fourthCount += 1
            9019 -> fifthCount += 1
        }
    }

    init {
        this.startTime = startTime
    }


    constructor(startTime: Long, endTime: Long, firstCount: Int, secondCount: Int, thirdCount: Int, fourthCount: Int, fifthCount: Int) : this(startTime) {
        this.endTime = endTime
        this.firstCount = firstCount
        this.secondCount = secondCount
        this.thirdCount = thirdCount
        this.fourthCount = fourthCount
        this.fifthCount = fifthCount
    }


}
