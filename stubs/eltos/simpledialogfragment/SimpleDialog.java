/*
 * Small working replacement for the SimpleDialog base of eltos' SimpleDialogFragments, which no
 * registry here serves: a titled dialog fragment that reports its result to the hosting
 * activity.
 */
package eltos.simpledialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class SimpleDialog<T extends SimpleDialog<T>> extends DialogFragment {

    /** Implemented by the hosting activity to receive the dialog's result. */
    public interface OnDialogResultListener {
        boolean onResult(String dialogTag, int which, Bundle extras);
    }

    protected String title;

    @SuppressWarnings("unchecked")
    public T title(String title) {
        this.title = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return (T) this;
    }

    /** Hands the result to the hosting activity, under this dialog's tag. */
    protected boolean callResultListener(int which, Bundle extras) {
        if (getActivity() instanceof OnDialogResultListener) {
            return ((OnDialogResultListener) getActivity()).onResult(getTag(), which, extras);
        }
        return false;
    }
}
