/*
 * Vector used as a FIFO queue: push appends and discardAll clears. The byte constructor only
 * forwards to the private one.
 */
package cn.ralrinor.adsdk;

import java.util.Vector;

final class ServiceQueue extends Vector {
    final AdNotifyService service;

    private ServiceQueue(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    ServiceQueue(AdNotifyService adNotifyService, byte b) {
        this(adNotifyService);
    }

    /**
     * Takes from the front; an empty queue makes elementAt(0) throw, so callers must check size
     * first.
     */
    public final Object poll() {
        Object elementAt = super.elementAt(0);
        removeElementAt(0);
        return elementAt;
    }

    public final void push(Object elem) {
        add(elem);
    }

    public final void discardAll() {
        super.removeAllElements();
    }
}
