/**
 * Takes frames from the inherited queue one per consume call, passes each to the registered
 * observers and sets skipNext once the queue is drained; onFinished removes the observers and
 * disables, clears and releases the queue.
 */
public class FrameConsumer extends QueueConsumer {

    FrameConsumer(ConnectionWatchdog watchdog)
            throws IllegalArgumentException {
        super(watchdog);
    }

    public void onInterrupted() {
    }

    public void consume() {
        try {
            Object frame = queue.take();
            if (frame != null)
                dispatchFrame(frame);
            if (queue.size() == 0)
                skipNext = true;
        } catch (Exception exception) {
            // a failed poll is ignored; the next cycle tries again
        }
    }

    private void dispatchFrame(Object frame) {
        setChanged();
        notifyObservers(frame);
    }

    public void onFinished() {
        deleteObservers();
        queue.setEnabled(false);
        queue.clear();
        queue.release();
        Logger.log("1", "Frame data consumer terminated");
    }

    public void onFrame(Object obj) {
    }

    public synchronized void wakeUp(Object obj) {
        // notify requires this object's monitor, which the synchronized modifier holds.
        if (!isPaused())
            super.notify();
    }
}
