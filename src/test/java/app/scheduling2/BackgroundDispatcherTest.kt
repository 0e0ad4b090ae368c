package app.scheduling2

import event.StoredEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import runner.Runner
import store.EventStore

class BackgroundDispatcherTest {
    @Test
    fun dispatchUploadsEveryStoredEventInsideTheRunner() {
        val events = listOf(object : StoredEvent {}, object : StoredEvent {})
        val uploaded = mutableListOf<Pair<StoredEvent, Int>>()
        var runs = 0
        val runner = object : Runner {
            // Work runs inline, so the test stays synchronous; runs counts the calls.
            override fun <T> run(work: Runner.Work<T>): T { runs++; return work.execute() }
        }
        // The executor runs each task on the calling thread, so dispatch() is complete when it
        // returns.
        BackgroundDispatcherFactory.newInstance({ it.run() }, EventStore { events },
            Uploader { event, attempt -> uploaded += event to attempt }, runner).dispatch()
        // One runner call for the whole batch; each event uploaded once, attempt 1, in store
        // order.
        assertEquals(1, runs)
        assertEquals(events.map { it to 1 }, uploaded)
    }
}
