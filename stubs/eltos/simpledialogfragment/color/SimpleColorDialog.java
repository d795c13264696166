/*
 * Small working replacement for the color dialog of eltos' SimpleDialogFragments, which no
 * registry here serves: it lists a set of colors, and the one picked goes to the hosting
 * activity as a positive result under COLOR.
 */
package eltos.simpledialogfragment.color;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import eltos.simpledialogfragment.SimpleDialog;

public class SimpleColorDialog extends SimpleDialog<SimpleColorDialog> {
    public static final String COLOR = "SimpleColorDialogcolor";

    static final String[] NAMES = {"Black", "Red", "Orange", "Yellow", "Green", "Cyan", "Blue",
            "Purple", "Magenta", "Brown", "Gray", "White"};
    /**
     * Unlike the library, which takes its palette through colors(), this stub always offers these
     * twelve colors.
     */
    static final int[] COLORS = {Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548, Color.GRAY, Color.WHITE};

    public static SimpleColorDialog build() {
        return new SimpleColorDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence[] items = new CharSequence[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            SpannableString item = new SpannableString("\u25A0 " + NAMES[i]);
            item.setSpan(new ForegroundColorSpan(COLORS[i]), 0, 1, 0);
            items[i] = item;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    Bundle extras = new Bundle();
                    extras.putInt(COLOR, COLORS[which]);
                    callResultListener(DialogInterface.BUTTON_POSITIVE, extras);
                })
                .create();
    }
}
