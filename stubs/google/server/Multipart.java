/*
 * Part of the replacement for Google's servers (see GoogleServer and README): reads the multipart/related bodies that
 * Picasa photo uploads and Drive multipart uploads send.
 */
package google.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Multipart {

    /** One body part: its headers (names lower-cased) and its bytes. */
    static final class Part {
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;

        String contentType() {
            String type = headers.get("content-type");
            return type == null ? "" : type;
        }
    }

    private Multipart() {
    }

    /** The boundary parameter of a Content-Type header, or null. */
    static String boundary(String contentType) {
        if (contentType == null) return null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = param.substring(9).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /**
     * Splits a body into its parts. The text before the first delimiter (Picasa's "Media multipart posting") is
     * skipped; a delimiter is CRLF "--boundary" (at the very start the CRLF may be missing).
     */
    static List<Part> parse(byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // pretend a CRLF comes first, so that a delimiter on the first line is found as well
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);

        List<Part> parts = new ArrayList<>();
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break; // closing delimiter
            int lineEnd = indexOf(data, new byte[] {'\r', '\n'}, start);
            if (lineEnd < 0) break;
            int next = indexOf(data, delimiter, lineEnd);
            if (next < 0) break; // no closing delimiter: the part is incomplete
            parts.add(part(data, lineEnd + 2, next));
            pos = next;
        }
        return parts;
    }

    private static Part part(byte[] data, int from, int to) {
        Part part = new Part();
        int headerEnd = indexOf(data, new byte[] {'\r', '\n', '\r', '\n'}, from);
        int bodyStart;
        if (from + 1 < to && data[from] == '\r' && data[from + 1] == '\n') {
            bodyStart = from + 2; // no headers at all
        } else if (headerEnd >= 0 && headerEnd < to) {
            String head = new String(data, from, headerEnd - from, StandardCharsets.ISO_8859_1);
            for (String line : head.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    part.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                            line.substring(colon + 1).trim());
                }
            }
            bodyStart = headerEnd + 4;
        } else {
            bodyStart = from;
        }
        part.body = new byte[Math.max(0, to - bodyStart)];
        System.arraycopy(data, bodyStart, part.body, 0, part.body.length);
        return part;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
