/*
 * Runs on the UI thread and passes one successful response body to onItemLoaded, together with the
 * position, code and comment its callback holds.
 */
package jp.co.solnevan.android.rikunabi.activity.home;

class ItemLoadedRunnable implements Runnable {

    final ResponseCallback callback;

    final String body;

    ItemLoadedRunnable(ResponseCallback callback,
                       String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.activity.onItemLoaded(callback.position, callback.code, callback.comment, body);
    }
}
