package jp.co.solnevan.android.rikunabi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import jp.co.solnevan.android.rikunabi.twentysix.R;

/** The shared dialogs: what they show and which choice reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * clicks list.
     */
    private final Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<Integer> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

    private String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void confirmDialogRunsTheListenerOnlyForOk() {
        // The theme is applied before the dialog is built, since an AppCompat dialog needs an
        // AppCompat theme on its context.
        activity.setTheme(R.style.AppTheme);
        AlertDialog dialog = DialogFactory.createConfirmDialog(activity, "削除しますか", listener);
        dialog.show();
        assertEquals("削除しますか", messageOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog hands its clicks and its dismissal to the main looper; idling runs them
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the dialog without reaching the listener.
        assertTrue(clicks.isEmpty());
        assertFalse(dialog.isShowing());

        dialog = DialogFactory.createConfirmDialog(activity, R.string.reload_popup_title, listener);
        dialog.show();
        assertEquals(activity.getString(R.string.reload_popup_title), messageOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive press is recorded, with BUTTON_POSITIVE as which.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
    }

    @Test
    public void messageDialogHasOneButtonWithTheGivenLabel() {
        activity.setTheme(R.style.AppTheme);
        AlertDialog dialog = DialogFactory.createMessageDialog(activity, "通信エラー", R.string.ok, listener);
        dialog.show();
        assertEquals("通信エラー", messageOf(dialog));
        assertEquals(activity.getString(R.string.ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A message dialog shows no negative button.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void itemDialogsReportTheChosenRow() {
        activity.setTheme(R.style.AppTheme);
        AlertDialog logout = AlertDialogUtil.createLogoutDialog(activity, listener);
        logout.show();
        ListView items = logout.getListView();
        assertEquals(2, items.getAdapter().getCount());
        shadowOf(items).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog browser = ConfirmDialogFactory.create(activity, listener);
        browser.show();
        shadowOf(browser.getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        // For list dialogs, which is the row index: row 0 of the logout dialog, then row 1 of the
        // browser dialog.
        assertEquals(List.of(0, 1), clicks);
    }
}
