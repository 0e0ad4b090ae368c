/*
 * Holds one value and passes the new value to each registered listener whenever setValue is
 * called, even if the value did not change.
 */
package jp.co.solnevan.android.rikunabi.util;

import java.util.HashSet;

/**
 * オブザーバブル的に使用できる変数
 */
public class ObservableValue<T> {

    public interface ValueListener<T> {
        void onValueChanged(T value);
    }

    /**
     * The initial value is stored without notifying anyone, so the given listener hears only later
     * setValue calls.
     */
    public ObservableValue(T value, ValueListener<T> listener) {
        this.value = value;
        addListener(listener);
    }

    private T value;

    /**
     * A HashSet ignores a second add of the same listener, so each listener gets one call per
     * setValue, in no fixed order.
     */
    private HashSet<ValueListener<T>> listeners = new HashSet<ValueListener<T>>();

    public void addListener(ValueListener<T> listener) {
        listeners.add(listener);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        // Assigned before the loop so listeners that call getValue already see the new value.
        this.value = value;

        for (ValueListener<T> listener : listeners) {
            listener.onValueChanged(this.value);
        }
    }
}
