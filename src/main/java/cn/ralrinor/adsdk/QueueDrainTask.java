/*
 * Runnable that cancels the notification for each Integer id in the service's static queue and
 * then clears the queue. An empty queue is left untouched.
 */
package cn.ralrinor.adsdk;

final class QueueDrainTask implements Runnable {
    final AdNotifyService service;

    QueueDrainTask(AdNotifyService adNotifyService) {
        this.service = adNotifyService;
    }

    public final void run() {
        if (AdNotifyService.notificationQueue.size() > 0) {
            for (int i = 0; i < AdNotifyService.notificationQueue.size(); i++) {
                this.service.cancelNotification((Integer) AdNotifyService.notificationQueue.get(i));
            }
            AdNotifyService.notificationQueue.discardAll();
        }
    }
}
