/*
 * Tracks a timer's flags, a count, a label, and start and end times in milliseconds. The start
 * time comes from the wall clock through markStart, while the end time is set only through
 * setEndTime.
 */
package app.form;

import java.util.Date;

/**
 * Timer state with start and end times.
 */
public final class Timer2 {
    private boolean active;
    private int count;
    private long endTime;
    private String label;
    private boolean paused;
    private boolean started;
    private long startTime;

    public Timer2() {
        this.paused = false;
        this.active = true;
        this.count = 0;
        this.started = false;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setEndTime(long time) {
        this.endTime = time;
    }

    /**
     * Unboxes the argument, so it must not be null; setActive has the same requirement.
     */
    public final void setPaused(Boolean value) {
        this.paused = value.booleanValue();
    }

    /**
     * Only the exact string "true" marks the timer as started.
     */
    public final void setStarted(String str) {
        this.started = str.equals("true");
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(Boolean value) {
        this.active = value.booleanValue();
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final boolean isStarted() {
        return this.started;
    }

    /**
     * Returns "Default" when no label was set.
     */
    public final String getLabel() {
        return this.label == null ? "Default" : this.label;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Records the current time as milliseconds since the epoch, as returned by Date.getTime.
     */
    public final void markStart() {
        this.startTime = new Date().getTime();
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

}
