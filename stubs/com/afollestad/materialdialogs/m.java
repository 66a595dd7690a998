/*
 * Stand-in for material-dialogs' MaterialDialog.Builder (obfuscated name m): title, content,
 * up to three buttons and a list, on a framework AlertDialog. Only the members the app calls.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class m {
    private final Context context;
    private CharSequence title;
    private CharSequence content;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;
    private ListAdapter adapter;
    private q listCallback;
    private n buttonCallback;

    public m(Context context) {
        this.context = context;
    }

    /** title */
    public m a(CharSequence title) {
        this.title = title;
        return this;
    }

    public m a(int titleRes) {
        return a(context.getText(titleRes));
    }

    /** content */
    public m b(CharSequence content) {
        this.content = content;
        return this;
    }

    public m b(int contentRes) {
        return b(context.getText(contentRes));
    }

    /** positiveText */
    public m c(CharSequence text) {
        positiveText = text;
        return this;
    }

    public m c(int textRes) {
        return c(context.getText(textRes));
    }

    /** neutralText */
    public m d(CharSequence text) {
        neutralText = text;
        return this;
    }

    /** negativeText */
    public m e(CharSequence text) {
        negativeText = text;
        return this;
    }

    public m e(int textRes) {
        return e(context.getText(textRes));
    }

    /** items */
    public m a(CharSequence... items) {
        adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items);
        return this;
    }

    /** itemsCallback */
    public m a(q callback) {
        listCallback = callback;
        return this;
    }

    /** adapter with its item callback */
    public m a(ListAdapter adapter, q callback) {
        this.adapter = adapter;
        listCallback = callback;
        return this;
    }

    /** callback of the buttons */
    public m a(n callback) {
        buttonCallback = callback;
        return this;
    }

    /** build */
    public h d() {
        final h dialog = new h(context);
        if (title != null) dialog.setTitle(title);
        if (content != null) dialog.setMessage(content);
        addButton(dialog, DialogInterface.BUTTON_POSITIVE, positiveText);
        addButton(dialog, DialogInterface.BUTTON_NEGATIVE, negativeText);
        addButton(dialog, DialogInterface.BUTTON_NEUTRAL, neutralText);
        if (adapter != null) {
            ListView list = new ListView(context);
            list.setAdapter(adapter);
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listCallback != null) {
                    Object item = adapter.getItem(position);
                    listCallback.a(dialog, view, position, item == null ? null : item.toString());
                }
                dialog.dismiss();
            });
            dialog.setView(list);
        }
        return dialog;
    }

    /** show */
    public h e() {
        h dialog = d();
        dialog.show();
        return dialog;
    }

    private void addButton(final h dialog, final int which, CharSequence text) {
        if (text == null) return;
        dialog.setButton(which, text, (d, w) -> {
            if (buttonCallback == null) return;
            if (w == DialogInterface.BUTTON_POSITIVE) buttonCallback.b(dialog);
            else if (w == DialogInterface.BUTTON_NEGATIVE) buttonCallback.a(dialog);
            else buttonCallback.c(dialog);
        });
    }
}
