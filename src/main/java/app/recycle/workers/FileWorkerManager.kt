/*
 * Keeps a fixed table of one hundred worker classes, Worker00 to Worker99, and a table of one
 * hundred connector slots that starts empty. Both tables have 100 entries, so any index valid for
 * one is valid for the other, and index 42 of the class table holds Worker42. Apart from the two
 * tables, the class has only three getters, which hand out the arrays themselves rather than
 * copies, so a write through any name is seen through all of them.
 */
package app.recycle.workers

import com.zalsafen.filebin.module.recycle.files.workers.FileProtectWorkerConnector
import com.zalsafen.filebin.module.recycle.files.workers.Worker00
import com.zalsafen.filebin.module.recycle.files.workers.Worker01
import com.zalsafen.filebin.module.recycle.files.workers.Worker02
import com.zalsafen.filebin.module.recycle.files.workers.Worker03
import com.zalsafen.filebin.module.recycle.files.workers.Worker04
import com.zalsafen.filebin.module.recycle.files.workers.Worker05
import com.zalsafen.filebin.module.recycle.files.workers.Worker06
import com.zalsafen.filebin.module.recycle.files.workers.Worker07
import com.zalsafen.filebin.module.recycle.files.workers.Worker08
import com.zalsafen.filebin.module.recycle.files.workers.Worker09
import com.zalsafen.filebin.module.recycle.files.workers.Worker10
import com.zalsafen.filebin.module.recycle.files.workers.Worker11
import com.zalsafen.filebin.module.recycle.files.workers.Worker12
import com.zalsafen.filebin.module.recycle.files.workers.Worker13
import com.zalsafen.filebin.module.recycle.files.workers.Worker14
import com.zalsafen.filebin.module.recycle.files.workers.Worker15
import com.zalsafen.filebin.module.recycle.files.workers.Worker16
import com.zalsafen.filebin.module.recycle.files.workers.Worker17
import com.zalsafen.filebin.module.recycle.files.workers.Worker18
import com.zalsafen.filebin.module.recycle.files.workers.Worker19
import com.zalsafen.filebin.module.recycle.files.workers.Worker20
import com.zalsafen.filebin.module.recycle.files.workers.Worker21
import com.zalsafen.filebin.module.recycle.files.workers.Worker22
import com.zalsafen.filebin.module.recycle.files.workers.Worker23
import com.zalsafen.filebin.module.recycle.files.workers.Worker24
import com.zalsafen.filebin.module.recycle.files.workers.Worker25
import com.zalsafen.filebin.module.recycle.files.workers.Worker26
import com.zalsafen.filebin.module.recycle.files.workers.Worker27
import com.zalsafen.filebin.module.recycle.files.workers.Worker28
import com.zalsafen.filebin.module.recycle.files.workers.Worker29
import com.zalsafen.filebin.module.recycle.files.workers.Worker30
import com.zalsafen.filebin.module.recycle.files.workers.Worker31
import com.zalsafen.filebin.module.recycle.files.workers.Worker32
import com.zalsafen.filebin.module.recycle.files.workers.Worker33
import com.zalsafen.filebin.module.recycle.files.workers.Worker34
import com.zalsafen.filebin.module.recycle.files.workers.Worker35
import com.zalsafen.filebin.module.recycle.files.workers.Worker36
import com.zalsafen.filebin.module.recycle.files.workers.Worker37
import com.zalsafen.filebin.module.recycle.files.workers.Worker38
import com.zalsafen.filebin.module.recycle.files.workers.Worker39
import com.zalsafen.filebin.module.recycle.files.workers.Worker40
import com.zalsafen.filebin.module.recycle.files.workers.Worker41
import com.zalsafen.filebin.module.recycle.files.workers.Worker42
import com.zalsafen.filebin.module.recycle.files.workers.Worker43
import com.zalsafen.filebin.module.recycle.files.workers.Worker44
import com.zalsafen.filebin.module.recycle.files.workers.Worker45
import com.zalsafen.filebin.module.recycle.files.workers.Worker46
import com.zalsafen.filebin.module.recycle.files.workers.Worker47
import com.zalsafen.filebin.module.recycle.files.workers.Worker48
import com.zalsafen.filebin.module.recycle.files.workers.Worker49
import com.zalsafen.filebin.module.recycle.files.workers.Worker50
import com.zalsafen.filebin.module.recycle.files.workers.Worker51
import com.zalsafen.filebin.module.recycle.files.workers.Worker52
import com.zalsafen.filebin.module.recycle.files.workers.Worker53
import com.zalsafen.filebin.module.recycle.files.workers.Worker54
import com.zalsafen.filebin.module.recycle.files.workers.Worker55
import com.zalsafen.filebin.module.recycle.files.workers.Worker56
import com.zalsafen.filebin.module.recycle.files.workers.Worker57
import com.zalsafen.filebin.module.recycle.files.workers.Worker58
import com.zalsafen.filebin.module.recycle.files.workers.Worker59
import com.zalsafen.filebin.module.recycle.files.workers.Worker60
import com.zalsafen.filebin.module.recycle.files.workers.Worker61
import com.zalsafen.filebin.module.recycle.files.workers.Worker62
import com.zalsafen.filebin.module.recycle.files.workers.Worker63
import com.zalsafen.filebin.module.recycle.files.workers.Worker64
import com.zalsafen.filebin.module.recycle.files.workers.Worker65
import com.zalsafen.filebin.module.recycle.files.workers.Worker66
import com.zalsafen.filebin.module.recycle.files.workers.Worker67
import com.zalsafen.filebin.module.recycle.files.workers.Worker68
import com.zalsafen.filebin.module.recycle.files.workers.Worker69
import com.zalsafen.filebin.module.recycle.files.workers.Worker70
import com.zalsafen.filebin.module.recycle.files.workers.Worker71
import com.zalsafen.filebin.module.recycle.files.workers.Worker72
import com.zalsafen.filebin.module.recycle.files.workers.Worker73
import com.zalsafen.filebin.module.recycle.files.workers.Worker74
import com.zalsafen.filebin.module.recycle.files.workers.Worker75
import com.zalsafen.filebin.module.recycle.files.workers.Worker76
import com.zalsafen.filebin.module.recycle.files.workers.Worker77
import com.zalsafen.filebin.module.recycle.files.workers.Worker78
import com.zalsafen.filebin.module.recycle.files.workers.Worker79
import com.zalsafen.filebin.module.recycle.files.workers.Worker80
import com.zalsafen.filebin.module.recycle.files.workers.Worker81
import com.zalsafen.filebin.module.recycle.files.workers.Worker82
import com.zalsafen.filebin.module.recycle.files.workers.Worker83
import com.zalsafen.filebin.module.recycle.files.workers.Worker84
import com.zalsafen.filebin.module.recycle.files.workers.Worker85
import com.zalsafen.filebin.module.recycle.files.workers.Worker86
import com.zalsafen.filebin.module.recycle.files.workers.Worker87
import com.zalsafen.filebin.module.recycle.files.workers.Worker88
import com.zalsafen.filebin.module.recycle.files.workers.Worker89
import com.zalsafen.filebin.module.recycle.files.workers.Worker90
import com.zalsafen.filebin.module.recycle.files.workers.Worker91
import com.zalsafen.filebin.module.recycle.files.workers.Worker92
import com.zalsafen.filebin.module.recycle.files.workers.Worker93
import com.zalsafen.filebin.module.recycle.files.workers.Worker94
import com.zalsafen.filebin.module.recycle.files.workers.Worker95
import com.zalsafen.filebin.module.recycle.files.workers.Worker96
import com.zalsafen.filebin.module.recycle.files.workers.Worker97
import com.zalsafen.filebin.module.recycle.files.workers.Worker98
import com.zalsafen.filebin.module.recycle.files.workers.Worker99

/**
 * Abstract, so only a subclass can be instantiated. It declares no abstract members, so a subclass
 * need not add anything.
 */
abstract class FileWorkerManager {
    /**
     * Entry i is the worker whose two-digit number equals i, for example index 7 is Worker07. Its
     * size of 100 must stay equal to the size of workerConnectors for indexes to line up. The val
     * fixes only the reference, so elements can still be reassigned here or through
     * serviceClasses.
     */
    val workerClasses:Array<Class<*>> = arrayOf(
        Worker00::class.java,
        Worker01::class.java,
        Worker02::class.java,
        Worker03::class.java,
        Worker04::class.java,
        Worker05::class.java,
        Worker06::class.java,
        Worker07::class.java,
        Worker08::class.java,
        Worker09::class.java,
        Worker10::class.java,
        Worker11::class.java,
        Worker12::class.java,
        Worker13::class.java,
        Worker14::class.java,
        Worker15::class.java,
        Worker16::class.java,
        Worker17::class.java,
        Worker18::class.java,
        Worker19::class.java,
        Worker20::class.java,
        Worker21::class.java,
        Worker22::class.java,
        Worker23::class.java,
        Worker24::class.java,
        Worker25::class.java,
        Worker26::class.java,
        Worker27::class.java,
        Worker28::class.java,
        Worker29::class.java,
        Worker30::class.java,
        Worker31::class.java,
        Worker32::class.java,
        Worker33::class.java,
        Worker34::class.java,
        Worker35::class.java,
        Worker36::class.java,
        Worker37::class.java,
        Worker38::class.java,
        Worker39::class.java,
        Worker40::class.java,
        Worker41::class.java,
        Worker42::class.java,
        Worker43::class.java,
        Worker44::class.java,
        Worker45::class.java,
        Worker46::class.java,
        Worker47::class.java,
        Worker48::class.java,
        Worker49::class.java,
        Worker50::class.java,
        Worker51::class.java,
        Worker52::class.java,
        Worker53::class.java,
        Worker54::class.java,
        Worker55::class.java,
        Worker56::class.java,
        Worker57::class.java,
        Worker58::class.java,
        Worker59::class.java,
        Worker60::class.java,
        Worker61::class.java,
        Worker62::class.java,
        Worker63::class.java,
        Worker64::class.java,
        Worker65::class.java,
        Worker66::class.java,
        Worker67::class.java,
        Worker68::class.java,
        Worker69::class.java,
        Worker70::class.java,
        Worker71::class.java,
        Worker72::class.java,
        Worker73::class.java,
        Worker74::class.java,
        Worker75::class.java,
        Worker76::class.java,
        Worker77::class.java,
        Worker78::class.java,
        Worker79::class.java,
        Worker80::class.java,
        Worker81::class.java,
        Worker82::class.java,
        Worker83::class.java,
        Worker84::class.java,
        Worker85::class.java,
        Worker86::class.java,
        Worker87::class.java,
        Worker88::class.java,
        Worker89::class.java,
        Worker90::class.java,
        Worker91::class.java,
        Worker92::class.java,
        Worker93::class.java,
        Worker94::class.java,
        Worker95::class.java,
        Worker96::class.java,
        Worker97::class.java,
        Worker98::class.java,
        Worker99::class.java
    )

    /**
     * All 100 slots start as null, and any index of 100 or more throws
     * ArrayIndexOutOfBoundsException. Because this is a var, the whole array can be replaced;
     * workers and connectors read the field on each access, so they see the new array.
     */
    var workerConnectors:Array<FileProtectWorkerConnector?> = Array(100) { null}

    // The same slots and classes under the names the handler, watchers and tasks use.
    val workers: Array<FileProtectWorkerConnector?> get() = workerConnectors
    /**
     * Returns the same instance, so after connectors[3] = c, both workers[3] and
     * workerConnectors[3] return c.
     */
    val connectors: Array<FileProtectWorkerConnector?> get() = workerConnectors
    /**
     * Gives out the live workerClasses array, so assigning an element here changes the class list
     * for every caller.
     */
    val serviceClasses: Array<Class<*>> get() = workerClasses

}
