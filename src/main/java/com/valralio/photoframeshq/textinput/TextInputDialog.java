/*
 * Builds a full-screen dialog where the user types a message and styles a preview of it with a
 * font, a tiled texture, a size and a colour. Every handler edits one shared preview TextView, and
 * `currentText` holds the last accepted string. The Done label, the Done icon and the keyboard's
 * Done action all close the dialog, copy non-empty input into the preview, and pass that styled
 * TextView to the registered listener. A listener must be set with `setTextSelectionListener`
 * before the user confirms; otherwise confirming only closes the dialog.
 */
package com.valralio.photoframeshq.textinput;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.modern.laptop.laptopphotoframesmodern.R;
import com.valralio.photoframeshq.loader.AppUtils;

import eltos.simpledialogfragment.color.SimpleColorDialog;

public final class TextInputDialog extends Dialog {
    /**
     * Receives the preview TextView on confirmation; while it is null, confirming copies nothing
     * into the preview.
     */
    private TextSelectionListener listener;
    /**
     * Needed only to host the colour picker dialog fragment.
     */
    private FragmentManager fragmentManager;

    Context context;
    /**
     * Left package-private so the inner click listeners can restyle it directly; it is the object
     * handed to the listener.
     */
    TextView previewText;
    private TextView backText, doneText, charCountView;
    private LinearLayout seekbarContainer;
    private HorizontalScrollView fontScrollView;

    private EditText inputEdit;
    /**
     * Starts as `defaultText` and is replaced only by non-empty input, so the preview never falls
     * back to an empty string.
     */
    String currentText;
    private final String defaultText;

    private ImageView textIcon, fontIcon, colorIcon, textureIcon, doneIcon, seekbarIcon;

    private SeekBar seekBar;

    public TextInputDialog(@NonNull final Context context, FragmentManager fragmentManager) {
        super(context, R.style.AppTheme_NoActionBar);
        // Captures the dialog so lambdas and anonymous classes can reach its fields without
        // ambiguity.
        TextInputDialog self = this;
        this.fragmentManager = fragmentManager;
        this.context = context;

        defaultText = context.getResources().getString(R.string.default_text);
        setContentView(R.layout.view_input_dialog);

        currentText = defaultText;

        doneText = findViewById(R.id.tv_action_done);
        backText = findViewById(R.id.tv_back);
        previewText = findViewById(R.id.tv_string);
        fontScrollView = findViewById(R.id.hr_scrollView);
        seekbarContainer = findViewById(R.id.seekbar_linear);

        // Paints the Done label with a repeating pattern bitmap; the shader overrides the label's
        // plain text colour.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.pattern2);
        BitmapShader textShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        doneText.getPaint().setShader(textShader);

        inputEdit = findViewById(R.id.et_bubble_input);
        charCountView = findViewById(R.id.tv_show_count);


        previewText.setText(currentText);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The remaining count is 100 minus this value, so 105 characters shows "-5" in the
                // accent colour, and 40 shows "60" in the primary colour.
                long charCount = AppUtils.countCharacters(charSequence);
                charCountView.setText(String.valueOf(100 - charCount));
                if (charCount > 100) {
                    charCountView.setTextColor(ContextCompat.getColor(self.context, R.color.colorAccent));
                } else
                    charCountView.setTextColor(ContextCompat.getColor(self.context, R.color.colorPrimary));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the Done label and Done icon so the keyboard action behaves the same: dismiss,
        // then copy input and notify.
        inputEdit.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                dismiss();
                if (listener != null) {
                    // Empty input keeps the earlier text in the preview rather than blanking it.
                    if (!TextUtils.isEmpty(inputEdit.getText())) {
                        currentText = inputEdit.getText().toString();
                        previewText.setText(currentText);
                    }
                    listener.onTextSelected(previewText);
                }
                return true;
            }
            return false;
        });

        backText.setOnClickListener(view -> dismiss());
        doneText.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    currentText = inputEdit.getText().toString();
                    previewText.setText(currentText);
                }
                listener.onTextSelected(previewText);
            }
        });
        // The colours are listed without positions, so `LinearGradient` spaces them evenly across
        // 0 to 300 pixels.
        int[] colors = new int[]{
                0xFF000000,    //BLACK
                0xFF0000FF,    //BLUE
                0xFF00FF00,    //GREEN
                0xFF00FFFF,    //CYAN
                0xFFFF0000,    //RED
                0xFFFF00FF,    //MAGENTA
                0xFFFFFF00,    //YELLOW
                0xFFFFFFFF};    //WHITE

        // CLAMP repeats the last colour past x = 300, so a seek bar wider than that shows solid
        // white on its right side.
        LinearGradient colorGradient = new LinearGradient(0, 0, 300, 0, colors, null, Shader.TileMode.CLAMP);
        ShapeDrawable colorShape = new ShapeDrawable(new RectShape());
        colorShape.getPaint().setShader(colorGradient);
        SeekBar seekBarColor = findViewById(R.id.seekbar_font);
        seekBarColor.setProgressDrawable(colorShape);

        textIcon = findViewById(R.id.img_dlg_text);
        fontIcon = findViewById(R.id.img_dlg_font);
        colorIcon = findViewById(R.id.img_dlg_color);
        textureIcon = findViewById(R.id.img_dlg_texture);
        doneIcon = findViewById(R.id.img_done);
        seekbarIcon = findViewById(R.id.img_dlg_seekbar);

        // Opens a second, smaller dialog for typing the message, using the Material alert theme on
        // API 21 and above. Its Add button writes straight into `currentText` and the preview, and
        // does not read the main input field.
        textIcon.setOnClickListener(view -> {
            Dialog confirmAddDlg;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                confirmAddDlg = new Dialog(self.context, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                confirmAddDlg = new Dialog(self.context);
            confirmAddDlg.setContentView(R.layout.text_dialog);
            confirmAddDlg.setTitle("Add Message Here...");
            EditText editText = confirmAddDlg.findViewById(R.id.edit_text);
            Button btnAdd = confirmAddDlg.findViewById(R.id.add_btn);
            Button cancelBtn = confirmAddDlg.findViewById(R.id.cancel_btn);
            btnAdd.setOnClickListener(new ConfirmClickListener(self, editText, confirmAddDlg));
            cancelBtn.setOnClickListener(new CancelClickListener(self, confirmAddDlg));
            confirmAddDlg.show();
        });


        // Rebuilds the font strip on every tap, with one "Style N" label per entry in
        // `AppUtils.fontFiles`, each drawn in its own typeface.
        fontIcon.setOnClickListener(v -> {
            self.setSeekbarPanelHidden(true);
            self.setFontPanelHidden(false);
            //********************Create LinearLayout View Programmatically for TexView****************//
            LinearLayout linearLayout = new LinearLayout(self.context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    AppUtils.fontFiles.length);
            linearLayout.setLayoutParams(linearLayoutParam);
            linearLayout.setBackgroundColor(ContextCompat.getColor(self.context, R.color.light_gray));
            for (int i = 0; i < AppUtils.fontFiles.length; i++) {

                TextView txt_dynamic = new TextView(self.context);
                LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, 150);
                txtParam.setMargins(7, 0, 7, 0);
                // Each label's tag holds its index into `fontFiles`; `FontClickListener` parses it
                // back to reload the same asset.
                txt_dynamic.setTag(i);
                txt_dynamic.setText("Style " + (i + 1));
                txt_dynamic.setTextSize(25);
                txt_dynamic.setLayoutParams(txtParam);

                Typeface typeface = Typeface.createFromAsset(self.context.getAssets(), "font/" + AppUtils.fontFiles[i]);

                txt_dynamic.setTypeface(typeface);
                linearLayout.addView(txt_dynamic);
                txt_dynamic.setOnClickListener(new FontClickListener(self, txt_dynamic));
            }
            // A HorizontalScrollView may hold only one direct child, so the previous strip (fonts
            // or textures) must be removed before adding the new one.
            self.fontScrollView.removeAllViews();
            self.fontScrollView.addView(linearLayout);
            self.fontScrollView.bringToFront();
            Log.e("TextInputDialog", "clrScrollView: " + self.fontScrollView.getChildCount());


        });

        // Reuses the same scroll view as the font strip, filling it with 100×100 thumbnails from
        // `AppUtils.textureIds`; the tag again stores the array index.
        textureIcon.setOnClickListener(v -> {
            self.setSeekbarPanelHidden(true);
            self.setFontPanelHidden(false);

            //********************Create LinearLayout View Programmatically****************//
            LinearLayout hrLayout = new LinearLayout(self.context);
            hrLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    AppUtils.textureIds.length);
            hrLayout.setLayoutParams(linearLayoutParam);

            for (int i = 0; i < AppUtils.textureIds.length; i++) {

                ImageView iv_dynamic = new ImageView(self.context);
                LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(100, 100);
                txtParam.setMargins(7, 0, 7, 0);
                iv_dynamic.setTag(i);
                iv_dynamic.setImageResource(AppUtils.textureIds[i]);
                iv_dynamic.setLayoutParams(txtParam);
                hrLayout.addView(iv_dynamic);
                iv_dynamic.setOnClickListener(new TextureClickListener(self, iv_dynamic));
            }
            self.fontScrollView.removeAllViews();
            self.fontScrollView.addView(hrLayout);
            self.fontScrollView.bringToFront();
            Log.e("TextInputDialog", "clrScrollView: " + self.fontScrollView.getChildCount());


        });

        // Same confirmation path as the Done label: dismiss first, then copy non-empty input and
        // hand the preview to the listener.
        doneIcon.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    currentText = inputEdit.getText().toString();
                    previewText.setText(currentText);
                }
                listener.onTextSelected(previewText);
            }
        });


        // `seekBar` is created further down in this constructor, but this runs only on a click,
        // after construction has finished. Clearing the container first detaches the seek bar from
        // it, so it can be added again on a later tap.
        seekbarIcon.setOnClickListener(v -> {

            self.setFontPanelHidden(true);
            self.setSeekbarPanelHidden(false);
            self.seekbarContainer.removeAllViews();
            self.seekbarContainer.addView(seekBar);
            self.seekbarContainer.bringToFront();


        });

        // Only shows the picker under the tag "COLOR_DIALOG"; this class never reads the picked
        // colour. `setPreviewColor` applies a colour to the preview.
        colorIcon.setOnClickListener(v -> {
            SimpleColorDialog.build()
                    .title("Choose Color")
                    .cancelable(true).show(self.fragmentManager, "COLOR_DIALOG");
        });  //Show Color Picker

        LinearLayout.LayoutParams seekbarParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        seekbarParam.setMargins(7, 0, 7, 0);
        seekBar = new SeekBar(this.context);

        // Set while the default maximum of 100 still applies; 30 is in range either way and also
        // becomes the initial preview size.
        seekBar.setProgress(30);


        int seekMax = 120;
        seekBar.setMax(seekMax);
        // `setTextSize(float)` is in scaled pixels, so the preview starts at 30sp.
        previewText.setTextSize(seekBar.getProgress());
        seekBar.setLayoutParams(seekbarParam);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.e("TextInputDialog", "onProgressChanged: " + 30);
                int max = seekBar.getMax();

                // With max 120, a progress of 90 or more snaps to 120, and 30 or less snaps to 30.
                // For example, 95 becomes 120, 20 becomes 30, and 50 stays 50. The preview text
                // size then follows the resulting progress.
                if (seekBar.getProgress() >= max - 30) {
                    seekBar.setProgress(max);
                } else if (seekBar.getProgress() <= 30) {
                    seekBar.setProgress(30);
                }
                self.previewText.setTextSize(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }//End Constructor

    /**
     * True hides the font panel and false shows it.
     */
    private void setFontPanelHidden(boolean hidden) {
        // The font and size panels are toggled as a pair by their callers, so only one of them is
        // visible at a time.
        if (hidden)
            fontScrollView.setVisibility(View.GONE);
        else
            fontScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * True hides the size panel and false shows it.
     */
    private void setSeekbarPanelHidden(boolean hidden) {
        if (hidden)
            seekbarContainer.setVisibility(View.GONE);
        else
            seekbarContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog closes, while the input field still has its
        // window token.
        InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        super.dismiss();
    }

    /**
     * The shader is cleared first because a texture shader set by `TextureClickListener` would
     * otherwise paint over the plain colour.
     */
    public void setPreviewColor(int color) {
        previewText.getPaint().setShader(null);
        previewText.setTextColor(color);
    }

    /**
     * Implementations receive the live preview view itself, including its current typeface,
     * shader, size and colour.
     */
    public interface TextSelectionListener {
        void onTextSelected(TextView tv);
    }

    public void setTextSelectionListener(TextSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the tapped label so its tag can be read on click. The typeface replaces the preview's
     * font and leaves any texture shader in place.
     */
    private class FontClickListener implements View.OnClickListener {
        private TextInputDialog owner;
        private TextView styleView;

        FontClickListener(TextInputDialog dialog, TextView textView) {
            owner = dialog;
            styleView = textView;
        }

        @Override
        public void onClick(View v) {

            // The tag was set as an int; going through `toString` and `parseInt` recovers the same
            // index.
            int index = Integer.parseInt(styleView.getTag().toString());
            Typeface typeface = Typeface.createFromAsset(owner.context.getAssets(), "font/" + AppUtils.fontFiles[index]);
            previewText.setTypeface(typeface);
            Log.e("TextInputDialog", "changeTexture: Shader Checking " + previewText.getPaint().getShader());

        }
    }

    /**
     * Applies the tapped texture as a repeating bitmap shader on the preview's paint, keeping its
     * current typeface.
     */
    private class TextureClickListener implements View.OnClickListener {
        private TextInputDialog owner;
        private ImageView textureView;

        TextureClickListener(TextInputDialog dialog, ImageView imageView) {
            owner = dialog;
            textureView = imageView;
        }

        @Override
        public void onClick(View v) {

            int index = Integer.parseInt(textureView.getTag().toString());
            // Resets the preview to `currentText` before applying the new shader, so the change is
            // drawn on the last accepted string.
            previewText.setText(currentText);
            Bitmap textBitmap = BitmapFactory.decodeResource(owner.context.getResources(), AppUtils.textureIds[index]);
            Log.e("TextInputDialog", "changeTexture: " + textBitmap);
            BitmapShader textShader = new BitmapShader(textBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            previewText.getPaint().setShader(textShader);
            Log.e("TextInputDialog", "changeTexture: TypeFace Checking " + previewText.getPaint().getTypeface());

        }
    }

    /**
     * Writes the small dialog's text into the owner's state only when it is non-empty; in every
     * case it closes just that small dialog, leaving the main dialog open.
     */
    private class ConfirmClickListener implements View.OnClickListener {
        private TextInputDialog owner;
        private EditText textInput;
        private Dialog dialog;

        ConfirmClickListener(TextInputDialog textInputDialog, EditText editText, Dialog d) {
            owner = textInputDialog;
            textInput = editText;
            dialog = d;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(textInput.getText().toString())) {
                owner.currentText = (textInput.getText().toString());
                owner.previewText.setText(owner.currentText);
            }
            this.dialog.dismiss();
        }
    }

    /**
     * The dialog argument is not stored; the listener only closes the small input dialog.
     */
    private class CancelClickListener implements View.OnClickListener {
        private Dialog dialog;

        CancelClickListener(TextInputDialog textInputDialog, Dialog d) {
            dialog = d;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }
}
