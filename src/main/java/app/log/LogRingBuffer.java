/*
 * Fixed-size circular store of LogEntry objects, shared between logging threads and the sender
 * thread. head marks the oldest entry, tail the next write slot and size the count. Because head
 * equal to tail means empty, add never lets them meet, so one slot always stays unused. drainTo
 * empties the buffer under the lock and then sends outside it.
 */
package app.log;

import java.util.Vector;

/**
 * Ring buffer of log entries; when full, the oldest entry is overwritten.
 */
 final class LogRingBuffer {

    private final LogEntry [] entries;
    private int head = 0;
    private int tail = 0;
    private int size = 0;

    public LogRingBuffer() {
        this(20);
    }

    public LogRingBuffer(int size){
        entries = new LogEntry[size];
    }

    /**
     * Index i counts from the oldest entry; with 20 slots, head 18 and i 3 reads slot 1. The lock
     * is reentrant, so callers already holding it may call this.
     */
    private LogEntry entryAt(int i){
        synchronized (this){
            if (i >= size || i < 0)
                throw new IndexOutOfBoundsException ("Index: "+i+", Size: "+size);
            return entries[(head+i)%entries.length];
        }
    }


    /**
     * Drains current buffer to server
     * must be called at separated thread
     */
    public final void drainTo(String server) {
        // Entries are moved out under the lock so that sending, which waits on HTTP requests, does
        // not block add.
        Vector queue = new Vector();

        // safe first copy
        synchronized (this){
        if (!isEmpty()){
            while (size!=0){
                queue.addElement(entryAt(0));
                head = (head +1) % entries.length;
                if (size == 0) size = 0;
                else size --;
            }
        }
        }
        // send
        if (!queue.isEmpty()){
            // Sending stops at the first failure; that entry and all entries after it are added
            // back at the tail, behind anything logged meanwhile.
            while (queue.size()!=0){
                LogEntry entry = (LogEntry) queue.elementAt(0);
                // sent
                boolean sent = entry.sendTo(server);
                if (sent)
                    queue.removeElementAt(0);
                else {
                    // the entries not sent go back into the buffer for the next send
                    for (int i = 0; i < queue.size(); i++)
                        add((LogEntry) queue.elementAt(i));
                    break;
                }
            }
        }
    }

    public final boolean isEmpty(){
        return head == tail;
    }

    /**
     * When the buffer is full, the oldest entry is overwritten by moving head forward and size
     * stays the same; this method always returns true.
     */
    public final boolean add(LogEntry entry){
        synchronized (this){
            entries[tail] = entry;
            tail = (tail + 1) % entries.length;
            if (tail == head) {
                head = (head + 1) % entries.length;
            } else {
                size++;
            }
        }
        return true;
    }

    /**
     * Lists the entries oldest first, each followed by CRLF.
     */
    public final String toString(){
        StringBuffer buffer = new StringBuffer();
        synchronized (this){
            for (int i = 0; i< size; i++) {
                LogEntry entry = entryAt(i);
                buffer.append(entry.toString());
                buffer.append("\r\n");
            }
        }
        return buffer.toString();
    }
}
