/*
 * Stand-in for material-dialogs' MaterialDialog, which no reachable registry serves: a framework
 * AlertDialog that its Builder fills with a title, content, up to three buttons and a list.
 * Only the members the app calls.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Unlike the library, whose dialog is its own Dialog subclass with a custom layout, this is a
 * framework AlertDialog, so the message, buttons and list take the platform's AlertDialog look and
 * behaviour.
 */
public class MaterialDialog extends AlertDialog {

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private ListAdapter adapter;
        private ListCallback listCallback;
        private ButtonCallback buttonCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            neutralText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder items(CharSequence... items) {
            adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        /** A list of the adapter's rows; choosing one hands it to the callback. */
        public Builder adapter(ListAdapter adapter, ListCallback callback) {
            this.adapter = adapter;
            listCallback = callback;
            return this;
        }

        /** The callback of the buttons. */
        public Builder callback(ButtonCallback callback) {
            buttonCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            final MaterialDialog dialog = new MaterialDialog(context);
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
                        listCallback.onSelection(dialog, view, position, item == null ? null : item.toString());
                    }
                    dialog.dismiss();
                });
                dialog.setView(list);
            }
            return dialog;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }

        private void addButton(final MaterialDialog dialog, final int which, CharSequence text) {
            if (text == null) return;
            // A framework AlertDialog button always closes the dialog after this listener runs;
            // the library instead follows its autoDismiss setting, which this stub does not have.
            dialog.setButton(which, text, (d, w) -> {
                if (buttonCallback == null) return;
                if (w == DialogInterface.BUTTON_POSITIVE) buttonCallback.onPositive(dialog);
                else if (w == DialogInterface.BUTTON_NEGATIVE) buttonCallback.onNegative(dialog);
                else buttonCallback.onNeutral(dialog);
            });
        }
    }

    /** What the buttons do: each does nothing unless overridden. */
    public abstract static class ButtonCallback {

        public ButtonCallback() {
        }

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    /** One list item was chosen. */
    public interface ListCallback {

        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }
}
