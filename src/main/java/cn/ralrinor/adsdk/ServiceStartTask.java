/*
 * Runnable that starts the notify service with the intent from AdNotifyService.createIntent and
 * the manager's context.
 */
package cn.ralrinor.adsdk;

final class ServiceStartTask implements Runnable {
    final AdPushManager manager;

    ServiceStartTask(AdPushManager adPushManager) {
        this.manager = adPushManager;
    }

    public final void run() {
        this.manager.context.startService(AdNotifyService.createIntent(this.manager.context));
    }
}
