/*
 * Callback contract with two no-argument hooks that callers invoke on an implementer.
 */
package jp.co.solnevan.android.rikunabi.util;

public interface ActionCallback {

    void onPrimary();

    void onSecondary();
}
