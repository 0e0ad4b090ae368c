/*
 * Hosts the update prompt as a DialogFragment so the fragment manager owns the dialog. Callers
 * create it with newInstance, which stores title and message in the arguments bundle, then set
 * button labels and listeners through setters before adding it. onCreateDialog reads both sources
 * to build an AlertDialog. Listeners live in plain fields, so they must be set before the dialog
 * is created.
 */
package app.update

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.DialogFragment

class UpdateDialogFragment : DialogFragment() {

    interface DialogConfigurator {
        fun configure(alert: AlertDialog)
    }

    companion object {

        /**
         * A missing title or message later just leaves that part of the dialog unset.
         */
        fun newInstance(title: String, message: String): UpdateDialogFragment {
            val frag = UpdateDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            frag.arguments = args
            return frag
        }
    }

    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    private var configurator: DialogConfigurator? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    /**
     * Labels default to empty and are used only when the matching listener is set.
     */
    private var positiveLabel = ""
    private var negativeLabel = ""

    private fun handleKey(
        frag: UpdateDialogFragment,
        di: DialogInterface, keycode: Int, event: KeyEvent
    ): Boolean {
        // Cancels on the back key's release only when the fragment is cancelable; returning true
        // consumes that key, while false leaves other keys and the key-down event to default
        // handling.
        return if (frag.isCancelable && keycode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            di.cancel()
            true
        } else {
            false
        }
    }

    fun setNegativeButton(label: String, listener: DialogInterface.OnClickListener) {
        negativeLabel = label
        negativeListener = listener
    }

    fun setCancelListener(listener: DialogInterface.OnCancelListener) {
        cancelListener = listener
    }

    fun setPositiveButton(label: String, listener: DialogInterface.OnClickListener) {
        positiveLabel = label
        positiveListener = listener
    }

    /**
     * Forwards fragment-level cancels to the caller's listener; without one a cancel does nothing
     * extra.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (cancelListener != null) {
            cancelListener!!.onCancel(dialog)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialog: AlertDialog
        // The builder uses the hosting activity as its context.
        val builder = AlertDialog.Builder(activity)
        if (arguments != null) {
            val title = arguments!!.getString("title")
            if (title != null) {
                builder.setTitle(title)
            }
        }
        if (arguments != null) {
            val message = arguments!!.getString("message")
            if (message != null) {
                builder.setMessage(message)
            }
        }
        if (positiveListener != null) {
            builder.setPositiveButton(positiveLabel, positiveListener)
        }
        if (negativeListener != null) {
            builder.setNegativeButton(negativeLabel, negativeListener)
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener)
        }
        alertDialog = builder.create()
        if (configurator != null) {
            configurator!!.configure(alertDialog)
        }
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener)
        }
        // Every key event goes through handleKey, so the back key follows the fragment's
        // cancelable flag.
        alertDialog.setOnKeyListener(DialogInterface.OnKeyListener { di, keycode, event ->
            handleKey(
                this@UpdateDialogFragment,
                di, keycode, event
            )
        })
        // Taps outside never cancel, leaving only the back key and the buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        return alertDialog
    }
}
