/*
 * Posted to the UI thread when the server answers with a non-200 status; it shows the error dialog
 * with code -1.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

class ResponseErrorRunnable implements Runnable {

    final ResponseCallback callback;

    ResponseErrorRunnable(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showError(-1);
    }
}
