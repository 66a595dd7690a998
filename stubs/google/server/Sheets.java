/*
 * Part of the replacement for Google's servers (see GoogleServer and README): the Spreadsheets Data API v3
 * (spreadsheets.google.com, GData Atom feeds), read-only, built from the *.csv files of the data folder.
 * One spreadsheet per file: key = file name without ".csv" (percent-encoded where the key sits in a URL or an <id>),
 * title = the same. Each spreadsheet has one worksheet, id "od6", title "Sheet1", holding the CSV rows.
 *
 *   GET /feeds/spreadsheets/private/full              spreadsheets feed
 *   GET /feeds/worksheets/{key}/private/full          worksheets feed (gs:colCount, gs:rowCount)
 *   GET /feeds/list/{key}/{worksheetId}/private/full  list feed: row 1 is the header; one <entry> per later row,
 *                                                     one <gsx:name>value</gsx:name> per column
 * An unknown key or worksheet id answers 400 "Bad request".
 */
package google.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Sheets {

    static final String WORKSHEET_ID = "od6";
    static final String WORKSHEET_TITLE = "Sheet1";
    static final String ATOM = "http://www.w3.org/2005/Atom";
    static final String GS = "http://schemas.google.com/spreadsheets/2006";
    static final String GSX = "http://schemas.google.com/spreadsheets/2006/extended";
    static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";

    private final GoogleServer server;
    private final File dir;

    Sheets(GoogleServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /**
     * Only the request method and the path segments are read: unlike Google's API, no
     * authorization header is checked, and list-feed query parameters such as sq or orderby are
     * ignored.
     */
    void handle(HttpExchange ex, List<String> seg) throws IOException {
        if (!ex.getRequestMethod().equals("GET")) {
            GoogleServer.sendText(ex, 405, "Method not allowed");
            return;
        }
        int n = seg.size();
        boolean privateFull = n >= 4 && seg.get(n - 2).equals("private") && seg.get(n - 1).equals("full");
        if (!privateFull) {
            GoogleServer.sendText(ex, 404, "Not found");
        } else if (n == 4 && seg.get(1).equals("spreadsheets")) {
            GoogleServer.sendAtom(ex, 200, spreadsheetsFeed());
        } else if (n == 5 && seg.get(1).equals("worksheets")) {
            File csv = sheetFile(seg.get(2));
            if (csv == null) GoogleServer.sendText(ex, 400, "Bad request");
            else GoogleServer.sendAtom(ex, 200, worksheetsFeed(seg.get(2), csv));
        } else if (n == 6 && seg.get(1).equals("list")) {
            File csv = sheetFile(seg.get(2));
            if (csv == null || !seg.get(3).equals(WORKSHEET_ID)) GoogleServer.sendText(ex, 400, "Bad request");
            else GoogleServer.sendAtom(ex, 200, listFeed(seg.get(2), csv));
        } else {
            GoogleServer.sendText(ex, 404, "Not found");
        }
    }

    /** The CSV file of a spreadsheet key, or null. */
    private File sheetFile(String key) {
        if (!GoogleServer.isPlainName(key)) return null;
        File f = new File(dir, key + ".csv");
        return f.isFile() ? f : null;
    }

    private List<String> keys() {
        List<String> keys = new ArrayList<>();
        String[] names = dir.list();
        if (names == null) return keys;
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(".csv") && name.length() > 4 && new File(dir, name).isFile()) {
                keys.add(name.substring(0, name.length() - 4));
            }
        }
        return keys;
    }

    private String spreadsheetsFeed() {
        String base = server.baseUrl() + "/feeds/spreadsheets/private/full";
        StringBuilder sb = new StringBuilder();
        sb.append("<feed xmlns='" + ATOM + "' xmlns:openSearch='" + OPENSEARCH + "'>\n");
        sb.append("<id>").append(base).append("</id>\n");
        sb.append("<updated>").append(GoogleServer.time(System.currentTimeMillis())).append("</updated>\n");
        sb.append("<title type='text'>Available Spreadsheets - default</title>\n");
        List<String> keys = keys();
        sb.append("<openSearch:totalResults>").append(keys.size()).append("</openSearch:totalResults>\n");
        for (String key : keys) {
            String k = GoogleServer.enc(key);
            File csv = new File(dir, key + ".csv");
            sb.append("<entry>\n");
            sb.append("<id>").append(base).append('/').append(k).append("</id>\n");
            sb.append("<updated>").append(GoogleServer.time(csv.lastModified())).append("</updated>\n");
            sb.append("<title type='text'>").append(GoogleServer.xml(key)).append("</title>\n");
            sb.append("<content type='text'>").append(GoogleServer.xml(key)).append("</content>\n");
            sb.append("<link rel='" + GS + "#worksheetsfeed' type='application/atom+xml' href='")
                    .append(server.baseUrl()).append("/feeds/worksheets/").append(k).append("/private/full'/>\n");
            sb.append("</entry>\n");
        }
        return sb.append("</feed>\n").toString();
    }

    private String worksheetsFeed(String key, File csv) throws IOException {
        List<List<String>> rows = readCsv(csv);
        String k = GoogleServer.enc(key);
        String base = server.baseUrl() + "/feeds/worksheets/" + k + "/private/full";
        String updated = GoogleServer.time(csv.lastModified());
        StringBuilder sb = new StringBuilder();
        sb.append("<feed xmlns='" + ATOM + "' xmlns:openSearch='" + OPENSEARCH + "' xmlns:gs='" + GS + "'>\n");
        sb.append("<id>").append(base).append("</id>\n");
        sb.append("<updated>").append(updated).append("</updated>\n");
        sb.append("<title type='text'>").append(GoogleServer.xml(key)).append("</title>\n");
        sb.append("<openSearch:totalResults>1</openSearch:totalResults>\n");
        sb.append("<entry>\n");
        sb.append("<id>").append(base).append('/').append(WORKSHEET_ID).append("</id>\n");
        sb.append("<updated>").append(updated).append("</updated>\n");
        sb.append("<title type='text'>").append(WORKSHEET_TITLE).append("</title>\n");
        sb.append("<content type='text'>").append(WORKSHEET_TITLE).append("</content>\n");
        sb.append("<link rel='" + GS + "#listfeed' type='application/atom+xml' href='").append(server.baseUrl())
                .append("/feeds/list/").append(k).append('/').append(WORKSHEET_ID).append("/private/full'/>\n");
        // Both counts are the CSV's own size, whereas Google's give the size of the worksheet
        // grid, which can take in empty rows and columns.
        sb.append("<gs:colCount>").append(width(rows)).append("</gs:colCount>\n");
        sb.append("<gs:rowCount>").append(rows.size()).append("</gs:rowCount>\n");
        sb.append("</entry>\n");
        return sb.append("</feed>\n").toString();
    }

    private String listFeed(String key, File csv) throws IOException {
        List<List<String>> rows = readCsv(csv);
        // Like Google's list feed, the data ends at the first empty row.
        for (int r = 1; r < rows.size(); r++) {
            if (isBlank(rows.get(r))) {
                rows = rows.subList(0, r);
                break;
            }
        }
        int width = width(rows);
        List<String> names = columnNames(rows.isEmpty() ? new ArrayList<>() : rows.get(0), width);
        String updated = GoogleServer.time(csv.lastModified());
        String base = server.baseUrl() + "/feeds/list/" + GoogleServer.enc(key) + "/" + WORKSHEET_ID + "/private/full";

        StringBuilder sb = new StringBuilder();
        sb.append("<feed xmlns='" + ATOM + "' xmlns:openSearch='" + OPENSEARCH + "' xmlns:gsx='" + GSX + "'>\n");
        sb.append("<id>").append(base).append("</id>\n");
        sb.append("<updated>").append(updated).append("</updated>\n");
        sb.append("<title type='text'>").append(WORKSHEET_TITLE).append("</title>\n");
        sb.append("<openSearch:totalResults>").append(Math.max(0, rows.size() - 1))
                .append("</openSearch:totalResults>\n");
        for (int r = 1; r < rows.size(); r++) {
            List<String> row = rows.get(r);
            StringBuilder content = new StringBuilder();
            for (int c = 1; c < width; c++) {
                String v = cell(row, c);
                if (v.isEmpty()) continue;
                if (content.length() > 0) content.append(", ");
                content.append(names.get(c)).append(": ").append(v);
            }
            sb.append("<entry>\n");
            sb.append("<id>").append(base).append("/r").append(r + 1).append("</id>\n");
            sb.append("<updated>").append(updated).append("</updated>\n");
            sb.append("<title type='text'>").append(GoogleServer.xml(cell(row, 0))).append("</title>\n");
            sb.append("<content type='text'>").append(GoogleServer.xml(content.toString())).append("</content>\n");
            for (int c = 0; c < width; c++) {
                String name = names.get(c);
                sb.append("<gsx:").append(name).append('>').append(GoogleServer.xml(cell(row, c)))
                        .append("</gsx:").append(name).append(">\n");
            }
            sb.append("</entry>\n");
        }
        return sb.append("</feed>\n").toString();
    }

    /**
     * The list feed's column names, as Google made them: the header lower-cased, keeping only letters, digits, '.'
     * and '-'. Also (so that each is a distinct XML name): an empty result becomes "_c<column number>", a name that
     * doesn't start with a letter gets a leading '_', and a repeated name gets "_2", "_3", ...
     */
    static List<String> columnNames(List<String> header, int width) {
        List<String> names = new ArrayList<>();
        Set<String> used = new HashSet<>();
        for (int c = 0; c < width; c++) {
            StringBuilder sb = new StringBuilder();
            cell(header, c).toLowerCase(Locale.ROOT).codePoints().forEach(cp -> {
                if (Character.isLetterOrDigit(cp) || cp == '.' || cp == '-') sb.appendCodePoint(cp);
            });
            String name = sb.toString();
            if (name.isEmpty()) name = "_c" + (c + 1);
            else if (!Character.isLetter(name.codePointAt(0))) name = "_" + name;
            String unique = name;
            for (int k = 2; used.contains(unique); k++) unique = name + "_" + k;
            used.add(unique);
            names.add(unique);
        }
        return names;
    }

    private static String cell(List<String> row, int c) {
        return c < row.size() ? row.get(c) : "";
    }

    private static int width(List<List<String>> rows) {
        int w = 0;
        for (List<String> row : rows) w = Math.max(w, row.size());
        return w;
    }

    private static boolean isBlank(List<String> row) {
        for (String v : row) if (!v.isEmpty()) return false;
        return true;
    }

    static List<List<String>> readCsv(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        return parseCsv(text);
    }

    /** RFC 4180 CSV: quoted fields, "" for a quote, commas and line breaks inside quotes; CRLF, LF or CR ends a row. */
    static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean inQuotes = false;
        boolean rowStarted = false; // something (even an empty quoted field) was read on this row
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inQuotes) {
                if (c != '"') {
                    field.append(c);
                } else if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    inQuotes = false;
                }
            } else if (c == '"') {
                inQuotes = true;
                rowStarted = true;
            } else if (c == ',') {
                row.add(field.toString());
                field.setLength(0);
                rowStarted = true;
            } else if (c == '\r' || c == '\n') {
                if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
                row.add(field.toString());
                field.setLength(0);
                rows.add(row);
                row = new ArrayList<>();
                rowStarted = false;
            } else {
                field.append(c);
                rowStarted = true;
            }
        }
        if (rowStarted || field.length() > 0) { // last row without a line break
            row.add(field.toString());
            rows.add(row);
        }
        return rows;
    }
}
