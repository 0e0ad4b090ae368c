/*
 * Posted to the UI thread after a request fails at the network level; it shows the error dialog
 * with code -1.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

class NetworkErrorRunnable implements Runnable {

    final ResponseCallback callback;

    NetworkErrorRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showError(-1);
    }
}
