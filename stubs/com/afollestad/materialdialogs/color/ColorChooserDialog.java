/*
 * Stand-in for material-dialogs' ColorChooserDialog: a framework AlertDialog with a row per colour
 * of a fixed palette; choosing one hands its ARGB value to the activity's ColorCallback.
 */
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Unlike the library's dialog, a DialogFragment showing a grid of colour swatches with shade
 * pages, this is an AlertDialog listing a fixed palette of twelve colours.
 */
public class ColorChooserDialog extends AlertDialog {
    static final int[] COLORS = {
        0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF009688,
        0xFF4CAF50, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B
    };

    ColorChooserDialog(final Activity activity, CharSequence title) {
        super(activity);
        setTitle(title);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<Integer>(activity, android.R.layout.simple_list_item_1) {
            {
                for (int color : COLORS) add(color);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                row.setBackgroundColor(getItem(position));
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            ((ColorCallback) activity).onColorSelection(this, COLORS[position]);
            dismiss();
        });
        setView(list);
    }

    public static class Builder {
        private final Activity activity;
        private CharSequence title;

        public <T extends Activity & ColorCallback> Builder(T activity, int titleRes) {
            this.activity = activity;
            title = activity.getText(titleRes);
        }

        public Builder titleSub(int titleRes) {
            // The library uses this title for the shade sub-page; here it replaces the main title.
            title = activity.getText(titleRes);
            return this;
        }

        public ColorChooserDialog show() {
            ColorChooserDialog dialog = new ColorChooserDialog(activity, title);
            dialog.show();
            return dialog;
        }
    }

    public interface ColorCallback {

        void onColorSelection(ColorChooserDialog dialog, int color);
    }
}
