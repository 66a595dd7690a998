package com.torlerix.data;

import android.database.Cursor;

import com.app.share.BaseApplication;
import com.britenex.share.utils.DateUtils2;
import com.britenex.share.utils.FormatUtils;
import com.britenex.share.utils.TextUtils2;

import java.util.List;

public class FormRecord {
    public long rowId, inte01;
    public String[] values;
    public String note;

    public FormRecord() {
        reset();
    }

    public FormRecord(Cursor c) {
        reset();
        load(c);
    }

    public void reset() {
        rowId = -1;
        inte01 = -1;
        values = new String[DBAdapter.textColumns.length];
        for (int i = 0; i < values.length; i++)
            values[i] = "";
        note = "";
    }

    public void load(Cursor c) {
        rowId = c.getLong(0);
        inte01 = c.getLong(31);
        values = new String[DBAdapter.textColumns.length];
        for (int i = 0; i < values.length; i++)
            values[i] = c.isNull(i + 1) ? "" : c.getString(i + 1); // starts at text01; NULL reads as empty, as in reset()
    }

    public void setField(String name, String value) {
        if (name.equals("_id")) {
            try {
                rowId = Long.parseLong(value);
            } catch (Exception e) {

            }
        } else if (name.equals("inte01")) {
            try {
                inte01 = Long.parseLong(value);
            } catch (Exception e) {

            }
        }
        for (int i = 0; i < EntryOperations.fieldCount; i++) {
            if (name.equals(DBAdapter.textColumns[i])) {
                values[i] = value;
            }
        }
    }

    public String[][] formatRows(int inputType, List<FormField> fields) {
        int count = fields.size();
        String[][] array = new String[count][2];
        for (int i = 0; i < count; i++) {
            FormField field = fields.get(i);
            String value = values[field.index];
            if (value == null || value.length() == 0)
                value = "  ";
            if (field.inputType == 4 || field.inputType == 5) {
                value = value.substring(value.lastIndexOf("/") + 1);
            } else if (field.inputType == 2) {
                long datetime = FormatUtils.parseLongOrZero(value);
                if (datetime != 0) {
                    value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                            + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime, "h:mm");
                } else {
                    value = "";
                }
            } else if (field.inputType == 6) {
                long date = FormatUtils.parseLongOrZero(value);
                if (date != 0) {
                    value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                } else {
                    value = "";
                }
            } else if (field.inputType == 7) {
                long time = FormatUtils.parseLongOrZero(value);
                if (time != 0) {
                    value = DateUtils2.formatTime(MyApp.timeFormatIndex, time, "h:mm");
                } else {
                    value = "";
                }
            }
            array[i][0] = field.title;
            array[i][1] = value;
        }
        return array;
    }

    public String buildSummary(final int info, List<FormField> fields) {
        int count = fields.size();
        StringBuilder builder = new StringBuilder();
        if (info == 0) {
            for (int i = 0; i < count; i++) {
                FormField field = fields.get(i);
                String value = values[field.index];
                if (field.inputType == 4 || field.inputType == 5) {
                    value = value.substring(value.lastIndexOf("/") + 1);
                    builder.append("\u2022 " + value + " ");
                } else if (field.inputType == 2) {
                    long datetime = FormatUtils.parseLongOrZero(value);
                    if (datetime != 0) {
                        String datetimeString = DateUtils2.formatDateShort(MyApp.dateFormatIndex, datetime) + " " +
                                DateUtils2.formatTime(MyApp.timeFormatIndex, datetime, "h:mm");
                        builder.append("\u2022 " + datetimeString + " ");
                    }
                } else if (field.inputType == 6) {
                    long date = FormatUtils.parseLongOrZero(value);
                    if (date != 0) {
                        builder.append("\u2022 " + DateUtils2.formatDateShort(MyApp.dateFormatIndex, date) + " ");
                    }
                } else if (field.inputType == 7) {
                    long time = FormatUtils.parseLongOrZero(value);
                    if (time != 0) {
                        builder.append("\u2022 " + DateUtils2.formatTime(MyApp.timeFormatIndex, time, "h:mm") + " ");
                    }
                } else {
                    if (value != null && value.length() > 0)
                        builder.append("\u2022 " + value + " ");
                }
            }
        } else if (info == 1) {
            int i = 0;
            for (FormField field : fields) {
                String value = values[field.index];

                if (builder.length() == 0)
                    builder.append("<b>");
                if (i == 2)
                    builder.append("</b><br>");
                i++;
                if (field.inputType == 4 || field.inputType == 5) {
                    value = value.substring(value.lastIndexOf("/") + 1);
                    builder.append("\u2022 " + value + " ");
                } else if (field.inputType == 2) {
                    long datetime = FormatUtils.parseLongOrZero(value);
                    if (datetime != 0) {
                        String datetimeString = DateUtils2.formatDateShort(MyApp.dateFormatIndex, datetime) + " " +
                                DateUtils2.formatTime(MyApp.timeFormatIndex, datetime, "h:mm");
                        builder.append("\u2022 " + datetimeString + " ");
                    }
                } else if (field.inputType == 6) {
                    long date = FormatUtils.parseLongOrZero(value);
                    if (date != 0) {
                        builder.append("\u2022 " + DateUtils2.formatDateShort(MyApp.dateFormatIndex, date) + " ");
                    }
                } else if (field.inputType == 7) {
                    long time = FormatUtils.parseLongOrZero(value);
                    if (time != 0) {
                        builder.append("\u2022 " + DateUtils2.formatTime(MyApp.timeFormatIndex, time, "h:mm") + " ");
                    }
                } else {
                    if (value != null && value.length() > 0)
                        builder.append("\u2022 " + value + " ");
                }
            }
        } else if (info == 2) {
            builder.append("<table border='0'>");
            for (int i = 0; i < count; i++) {
                FormField field = fields.get(i);
                String value = values[field.index];
                if (value == null || value.length() == 0)
                    value = "  ";
                if (builder.length() > 0)
                    builder.append("\n");
                if (field.inputType == 4 || field.inputType == 5) {
                    value = value.substring(value.lastIndexOf("/") + 1);
                } else if (field.inputType == 2) {
                    long datetime = FormatUtils.parseLongOrZero(value);
                    if (datetime != 0) {
                        value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                                + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime, "h:mm");
                    } else {
                        value = "";
                    }
                } else if (field.inputType == 6) {
                    long date = FormatUtils.parseLongOrZero(value);
                    if (date != 0) {
                        value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                    } else {
                        value = "";
                    }
                } else if (field.inputType == 7) {
                    long time = FormatUtils.parseLongOrZero(value);
                    if (time != 0) {
                        value = DateUtils2.formatTime(MyApp.timeFormatIndex, time, "h:mm");
                    } else {
                        value = "";
                    }
                }
                builder.append("<tr><td><font color='#808080'>" + field.title + "</font></td><td>" + value + "</td></tr>");
            }
            builder.append("</table>");
        } else {
            for (int i = 0; i < count; i++) {
                FormField field = fields.get(i);
                String value = values[field.index];
                if (value == null || value.length() == 0)
                    value = "  ";
                if (builder.length() > 0)
                    builder.append("\n");
                if (field.inputType == 4 || field.inputType == 5) {
                    builder.append(field.title + ": " + value.substring(value.lastIndexOf("/") + 1));
                } else if (field.inputType == 2) {
                    long datetime = FormatUtils.parseLongOrZero(value);
                    if (datetime != 0) {
                        value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                                + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime, "h:mm");
                        builder.append(field.title + ": " + value);
                    }
                } else if (field.inputType == 6) {
                    long date = FormatUtils.parseLongOrZero(value);
                    if (date != 0) {
                        value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                        builder.append(field.title + ": " + value + " ");
                    }
                } else if (field.inputType == 7) {
                    long time = FormatUtils.parseLongOrZero(value);
                    if (time != 0) {
                        value = DateUtils2.formatTime(MyApp.timeFormatIndex, time, "h:mm");
                        builder.append(field.title + ": " + value + " ");
                    }
                } else {
                    builder.append(field.title + ": " + value);
                }
            }
        }
        return builder.toString();
    }

    public String buildReport(int format, List<FormField> fields) {
        return buildExport(format, fields, null, false);
    }

    public String buildExport(int format, List<FormField> fields, List<String> photoNotes,
                              boolean addPhotoNotesFields) {
        int photos = 0;
        int fieldCount = fields.size();
        StringBuilder builder = new StringBuilder();
        switch (format) {
            case 0:
            case 3:
                for (int i = 0; i < fieldCount; i++) {
                    FormField field = fields.get(i);
                    String value = values[field.index];
                    if (field.inputType == 4 || field.inputType == 5) {
                        value = value.replaceAll(BaseApplication.externalStoragePath, "");
                    } else if (field.inputType == 2) {
                        long datetime = FormatUtils.parseLongOrZero(value);
                        if (datetime != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                                    + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 6) {
                        long date = FormatUtils.parseLongOrZero(value);
                        if (date != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 7) {
                        long time = FormatUtils.parseLongOrZero(value);
                        if (time != 0) {
                            value = DateUtils2.formatTime(MyApp.timeFormatIndex, time);
                        } else {
                            value = "";
                        }
                    }
                    if (field.prefix != null && field.prefix.length() > 0) {
                        if (field.inputType == 0 || field.inputType == 1 || field.inputType == 3 ||
                                field.inputType == 2 || field.inputType == 8 || field.inputType == 6
                                || field.inputType == 7) {
                            value = EntryOperations.formatWithFallback(field.prefix, value);
                        }
                    }
                    builder.append(field.title + ": " + value + "\n");
                }
                builder.append("\n");
                return builder.toString();
            case 1:
                for (int i = 0; i < fieldCount; i++) {
                    FormField field = fields.get(i);
                    String value = values[field.index];
                    if (field.inputType == 4 || field.inputType == 5) {
                        value = value.replaceAll(BaseApplication.externalStoragePath, "");
                        photos++;
                    } else if (field.inputType == 2) {
                        long datetime = FormatUtils.parseLongOrZero(value);
                        if (datetime != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                                    + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 6) {
                        long date = FormatUtils.parseLongOrZero(value);
                        if (date != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 7) {
                        long time = FormatUtils.parseLongOrZero(value);
                        if (time != 0) {
                            value = DateUtils2.formatTime(MyApp.timeFormatIndex, time);
                        } else {
                            value = "";
                        }
                    } else {
                        // numbers without a prefix get a leading apostrophe
                        if (field.inputType == 3 && (field.prefix == null || field.prefix.length() <= 0))
                            value = "\'" + value;
                    }
                    if (field.prefix != null && field.prefix.length() > 0) {
                        if (field.inputType == 0 || field.inputType == 1 || field.inputType == 3 ||
                                field.inputType == 2 || field.inputType == 8 || field.inputType == 6
                                || field.inputType == 7) {
                            value = EntryOperations.formatWithFallback(field.prefix, value);
                        }
                    }
                    if (i > 0)
                        builder.append(",");
                    builder.append(TextUtils2.quoteCsv(value));
                    if (addPhotoNotesFields && (field.inputType == 4 || field.inputType == 5)) {
                        builder.append(",");
                        if (photoNotes == null || photoNotes.size() < photos) {
                            builder.append("");
                        } else {
                            builder.append(TextUtils2.quoteCsv(photoNotes.get(photos - 1)));
                        }
                    }
                }
                builder.append("\n");
                return builder.toString();
            case 4:
                for (int i = 0; i < fieldCount; i++) {
                    FormField field = fields.get(i);
                    String value = values[field.index];
                    if (field.inputType == 4 || field.inputType == 5) {
                        value = value.replaceAll(BaseApplication.externalStoragePath, "");
                    } else if (field.inputType == 2) {
                        long datetime = FormatUtils.parseLongOrZero(value);
                        if (datetime != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, datetime) + " "
                                    + DateUtils2.formatTime(MyApp.timeFormatIndex, datetime);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 6) {
                        long date = FormatUtils.parseLongOrZero(value);
                        if (date != 0) {
                            value = DateUtils2.formatDate(MyApp.dateFormatIndex, date);
                        } else {
                            value = "";
                        }
                    } else if (field.inputType == 7) {
                        long time = FormatUtils.parseLongOrZero(value);
                        if (time != 0) {
                            value = DateUtils2.formatTime(MyApp.timeFormatIndex, time);
                        } else {
                            value = "";
                        }
                    }
                    if (field.prefix != null && field.prefix.length() > 0) {
                        if (field.inputType == 0 || field.inputType == 1 || field.inputType == 3 ||
                                field.inputType == 2 || field.inputType == 8 || field.inputType == 6
                                || field.inputType == 7) {
                            value = EntryOperations.formatWithFallback(field.prefix, value);
                        }
                    }
                    String valueWithBr = value.replaceAll("\n", "<br>");
                    builder.append("<tr><td width='25%'><font color='#808080'>" + field.title +
                            "</font></td><td>" + valueWithBr + "</td></tr>");
                }
                return builder.toString();
        }
        return null;
    }

    public void loadSampleBeers(long project, int i) {
        reset();
        inte01 = project;
        switch (i) {
            case 0:
                values[0] = "1234567890";
                values[1] = "Very good";
                values[2] = "";
                values[3] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                break;
            case 1:
                values[0] = "1234567862";
                values[1] = "Bad";
                values[2] = "Defect. Jim";
                values[3] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                break;
            case 2:
                values[0] = "1234567823";
                values[1] = "Good";
                values[2] = "";
                values[3] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                break;
            case 3:
                values[0] = "1234567837";
                values[1] = "Very bad";
                values[2] = "Defect. George";
                values[3] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                break;
            case 4:
                values[0] = "1231867823";
                values[1] = "Good";
                values[2] = "";
                values[3] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                break;
        }
    }

    public void loadSampleComments(long project, int i) {
        reset();
        inte01 = project;
        switch (i) {
            case 0:
                values[0] = "1234567890";
                values[1] = "1";
                values[2] = "";
                values[3] = "";
                break;
            case 1:
                values[0] = "1234567862";
                values[1] = "2";
                values[2] = "More than recorded";
                values[3] = "";
                break;
            case 2:
                values[0] = "1234567823";
                values[1] = "2";
                values[2] = "";
                values[3] = "";
                break;
            case 3:
                values[0] = "1234567837";
                values[1] = "1";
                values[2] = "Defect. check with George";
                values[3] = "";
                break;
            case 4:
                values[0] = "1231867823";
                values[1] = "2";
                values[2] = "";
                values[3] = "";
                break;
        }
    }

    public void loadSampleProducts(long project, int i) {
        reset();
        inte01 = project;
        switch (i) {
            case 0:
                values[0] = "H\u2022rtsfelder Kronen";
                values[1] = "Ales";
                values[2] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                values[3] = "3";
                values[4] = "4";
                values[5] = "4";
                values[6] = "3";
                values[7] = "Good";
                values[8] = "Absolutely";
                break;
            case 1:
                values[0] = "Goebel Liquor";
                values[1] = "Lagers";
                values[2] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                values[3] = "4";
                values[4] = "5";
                values[5] = "5";
                values[6] = "5";
                values[7] = "Fantastic";
                values[8] = "Absolutely";
                break;
            case 2:
                values[0] = "Three Floyds Al-Dabeyoun";
                values[1] = "Ales";
                values[2] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                values[3] = "5";
                values[4] = "5";
                values[5] = "5";
                values[6] = "5";
                values[7] = "Fantastic";
                values[8] = "Absolutely";
                break;
            case 3:
                values[0] = "Firestone Walker 12";
                values[1] = "Ales";
                values[2] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                values[3] = "5";
                values[4] = "5";
                values[5] = "5";
                values[6] = "5";
                values[7] = "Good";
                values[8] = "Absolutely";
                break;
            case 4:
                values[0] = "Mission Street Blonde";
                values[1] = "Ales";
                values[2] = "" + (System.currentTimeMillis() + 60000 * (i - 10));
                values[3] = "3";
                values[4] = "4";
                values[5] = "4";
                values[6] = "3";
                values[7] = "So-so";
                values[8] = "Absolutely";
                break;
        }
    }
}
