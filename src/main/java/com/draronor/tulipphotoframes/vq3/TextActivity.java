/*
 * Collects a sticker's text, font, pattern and colour and returns them to the caller as extras
 * with RESULT_OK. The font and pattern lists come from asset folders, and the colours come from a
 * string-array resource. Position 0 yields an empty string for the asset choices and 0 for the
 * colour.
 */
package com.draronor.tulipphotoframes.vq3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** The text of a sticker, with a font, a pattern and a colour; "none" first in each choice. */
public class TextActivity extends Activity {
    private Spinner fonts, patterns, colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        fonts = choice(R.id.fontChoice, "fonts");
        patterns = choice(R.id.patternChoice, "pattern");
        colors = (Spinner) findViewById(R.id.colorChoice);
        colors.setAdapter(ArrayAdapter.createFromResource(this, R.array.text_colors, android.R.layout.simple_spinner_item));
        findViewById(R.id.ok).setOnClickListener(view -> {
            // The views are read when OK is tapped, so the extras follow the current selections. A
            // colour entry past position 0 must be a string Color.parseColor accepts, or it throws
            // IllegalArgumentException.
            String text = ((EditText) findViewById(R.id.textInput)).getText().toString();
            // With no text the result carries none, and nothing is added.
            setResult(RESULT_OK, new Intent().putExtra("text", text.isEmpty() ? null : text)
                    .putExtra("fontstyle", asset(fonts, "fonts/"))
                    .putExtra("patternstyle", asset(patterns, "file:///android_asset/pattern/"))
                    .putExtra("textcolor", colors.getSelectedItemPosition() == 0 ? 0 : Color.parseColor((String) colors.getSelectedItem())));
            // Finishing delivers the result to the activity that started this one for a result.
            finish();
        });
    }

    private Spinner choice(int id, String folder) {
        ArrayList<String> names = new ArrayList<>(Arrays.asList("none"));
        try {
            // list gives the entries directly inside the folder; they follow "none" in the order
            // returned.
            names.addAll(Arrays.asList(getAssets().list(folder)));
        } catch (IOException e) {
            // only "none" to choose
        }
        Spinner spinner = (Spinner) findViewById(id);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        return spinner;
    }

    private static String asset(Spinner spinner, String prefix) {
        return spinner.getSelectedItemPosition() == 0 ? "" : prefix + spinner.getSelectedItem();
    }
}
