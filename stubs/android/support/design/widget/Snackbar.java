/*
 * Stand-in for the design library's Snackbar: a row with the message and its action, added to the
 * anchor (a ViewGroup) when shown. It stays until the action is tapped, which closes it and runs the listener.
 */
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    private final ViewGroup parent;
    private final LinearLayout bar;

    private Snackbar(ViewGroup parent, int text) {
        this.parent = parent;
        bar = new LinearLayout(parent.getContext());
        TextView message = new TextView(parent.getContext());
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** make */
    public static Snackbar a(View anchor, int text, int duration) {
        return new Snackbar((ViewGroup) anchor, text);
    }

    /** setAction */
    public Snackbar a(int text, final View.OnClickListener listener) {
        Button action = new Button(parent.getContext());
        action.setText(text);
        action.setOnClickListener(view -> {
            parent.removeView(bar);
            listener.onClick(view);
        });
        bar.addView(action);
        return this;
    }

    /** show */
    public void b() {
        parent.addView(bar);
    }
}
