/*
 * Routes messages to fragments on the main thread. Each message built by the obtain methods
 * carries a fragment tag in its data Bundle. When the message is handled, the target is the
 * fragment registered under the message's what value or, failing that, the fragment that the
 * activity's FragmentManager finds by the tag. The listener then receives the message, activity,
 * fragment and tag. Queueing is on right after construction and after pause; while it is on,
 * handled messages are copied into a queue instead, and resume delivers them in arrival order.
 * After release the activity is null, so every later message, queued or new, is dropped.
 */
package jp.co.solnevan.android.rikunabi.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;

import java.util.concurrent.LinkedBlockingQueue;

import jp.co.solnevan.android.rikunabi.activity.RnActivity;

/**
 * メッセージを送信して対応するFragmentで受け取るためのHandler
 */
public class FragmentMessageHandler extends Handler {

    /**
     * Called once for each delivered message, and only when a target fragment was found; the tag
     * passed is the one read from the message's data Bundle.
     */
    public interface FragmentMessageListener {
        void onFragmentMessage(Message message, RnActivity rnActivity, Fragment fragment, String tag);
    }

    private RnActivity activity;
    private FragmentMessageListener listener;

    private SparseArrayCompat<Fragment> fragments;

    /**
     * Holds copies of messages handled while queueing is on; resume drains it in FIFO order.
     */
    private LinkedBlockingQueue<Message> pendingMessages = new LinkedBlockingQueue<>();
    private boolean queueing;

    public FragmentMessageHandler(RnActivity activity, FragmentMessageListener listener) {
        // Bound to the main Looper, so handleMessage runs on the UI thread no matter which thread
        // sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.listener = listener;

        fragments = new SparseArrayCompat<>();
        queueing = true;
    }

    private Bundle createTagBundle(String tag) {
        Bundle data = new Bundle();
        data.putString("tag", tag);
        return data;
    }

    /**
     * tagとobjを含めたメッセージを生成する
     *
     * @param what メッセージを識別するためのもの
     * @param obj  スレッド間で引き渡すObject
     * @param tag  Fragmentを検索するためのタグ
     * @return Message
     */
    public Message obtainMessageWithObject(int what, Object obj, String tag) {
        Message msg = Message.obtain(this, what, obj);
        msg.setData(createTagBundle(tag));
        return msg;
    }

    public Message obtainMessage(int what, String tag) {
        Message msg = Message.obtain(this, what);
        msg.setData(createTagBundle(tag));
        return msg;
    }

    /**
     * 変数の破棄
     */
    public void release() {
        activity = null;
        fragments.clear();
        listener = null;
    }

    /**
     * メッセージのキューイングを開始する
     */
    public void pause() {
        queueing = true;
    }

    /**
     * メッセージの受け取り先Fragmentの登録
     */
    public void registerFragment(int key, Fragment fragment) {
        // The key is compared with Message.what, so a fragment registered here takes priority over
        // the tag lookup for every message with that what value.
        fragments.put(key, fragment);
    }

    /**
     * キューイングを終了し、キューイングされたメッセージを処理する
     */
    public void resume() {
        queueing = false;

        // キューされていたメッセージの処理
        while (!pendingMessages.isEmpty()) {
            Message message = pendingMessages.poll();

            // For these callback-less messages, dispatchMessage calls handleMessage on the calling
            // thread, and because queueing is already false the copy is delivered instead of being
            // queued again.
            dispatchMessage(message);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null || activity == null) {
            return;
        }

        if (queueing) {
            // Looperが処理後にリサイクルするため、コピーを保持する
            pendingMessages.offer(Message.obtain(msg));
        } else {
            // getData creates an empty Bundle when none was set, so a message not built by the
            // obtain methods gives a null tag here rather than failing.
            String tag = msg.getData().getString("tag");
            // まずはwhatで登録済みのFragmentを検索
            Fragment target = fragments.get(msg.what);
            if (target == null) {
                // 登録がない場合はFragmentManagerからタグで検索する
                target = activity.getSupportFragmentManager().findFragmentByTag(tag);
            }
            if (target != null && this.listener != null) {
                this.listener.onFragmentMessage(msg, activity, target, tag);
            }
        }
    }
}
