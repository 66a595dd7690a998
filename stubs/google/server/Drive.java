/*
 * Part of the replacement for Google's servers (see GoogleServer and README): the Drive API v2 (www.googleapis.com)
 * on the folder <data>/drive/, which is "My Drive": its sub-folders are Drive folders, its files Drive files.
 * File id = "root" for <data>/drive itself, else the path below it ("a/b.csv") in URL-safe Base64 without padding,
 * so ids need no index and survive restarts. Title = the file name. A title that can't be a file name has '/', '\'
 * and control characters replaced by '_'. Uploading a title that a folder already holds replaces that file
 * (Drive would keep both); creating a folder that exists answers the existing one.
 *
 *   GET  /drive/v2/files?q=...                      {"kind":"drive#fileList","items":[file resources]}
 *   POST /drive/v2/files                            JSON {"title","mimeType","parents":[{"id"}]} → creates a folder
 *                                                   (or an empty file), answers its resource
 *   POST /upload/drive/v2/files?uploadType=multipart[&convert=true]
 *                                                   multipart/related: JSON metadata, then the bytes → stores the
 *                                                   file, answers its resource (convert is accepted and ignored)
 *
 * q understands clauses joined by "and": title = 'x', mimeType = 'x' and trashed = true|false (nothing here is
 * ever trashed).
 * A resource holds kind, id, title, mimeType, parents [{id,isRoot}], labels.trashed, createdDate, modifiedDate and,
 * for files, fileSize. Folders have the Drive folder type; a file's type is the one its upload
 * declared, kept in the small index <data>/drive-types.properties (file id → type), or else follows the extension.
 */
package google.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Drive {

    static final String FOLDER = "application/vnd.google-apps.folder";

    private static final String QUOTED = "'((?:[^'\\\\]|\\\\.)*)'";
    private static final Pattern FIELD = Pattern.compile("(title|mimeType)\\s*=\\s*" + QUOTED);
    private static final Pattern TRASHED = Pattern.compile("trashed\\s*=\\s*(true|false)");

    private final File root;
    private final File typesFile;

    Drive(File root) {
        this.root = root;
        this.typesFile = new File(root.getParentFile(), "drive-types.properties");
    }

    void handle(HttpExchange ex, List<String> seg) throws IOException {
        String method = ex.getRequestMethod();
        Map<String, String> query = GoogleServer.parseForm(ex.getRequestURI().getRawQuery());
        if (seg.equals(List.of("upload", "drive", "v2", "files")) && method.equals("POST")) {
            upload(ex, query);
        } else if (seg.equals(List.of("drive", "v2", "files")) && method.equals("GET")) {
            list(ex, query.get("q"));
        } else if (seg.equals(List.of("drive", "v2", "files")) && method.equals("POST")) {
            insert(ex);
        } else {
            GoogleServer.sendJson(ex, 404, error(404, "notFound", "Not Found"));
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Ids and resources

    String id(File f) {
        if (f.equals(root)) return "root";
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8));
    }

    /** The file or folder of an id, or null. */
    File file(String id) {
        if ("root".equals(id)) {
            root.mkdirs();
            return root;
        }
        String rel;
        try {
            rel = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        File f = root;
        for (String name : rel.split("/")) {
            if (!GoogleServer.isPlainName(name)) return null;
            f = new File(f, name);
        }
        return f.exists() ? f : null;
    }

    /** The Drive v2 file resource. */
    String resource(File f) throws IOException {
        String mimeType = mimeType(f);
        boolean folder = f.isDirectory();
        String id = id(f);
        String modified = GoogleServer.time(f.lastModified());
        StringBuilder sb = new StringBuilder("{\"kind\":\"drive#file\"");
        sb.append(",\"id\":").append(GoogleServer.json(id));
        sb.append(",\"title\":").append(GoogleServer.json(f.equals(root) ? "My Drive" : f.getName()));
        sb.append(",\"mimeType\":").append(GoogleServer.json(mimeType));
        sb.append(",\"parents\":[");
        if (!f.equals(root)) {
            File parent = f.getParentFile();
            sb.append("{\"kind\":\"drive#parentReference\",\"id\":").append(GoogleServer.json(id(parent)))
                    .append(",\"isRoot\":").append(parent.equals(root)).append('}');
        }
        sb.append("]");
        sb.append(",\"labels\":{\"trashed\":false}");
        sb.append(",\"createdDate\":").append(GoogleServer.json(modified));
        sb.append(",\"modifiedDate\":").append(GoogleServer.json(modified));
        if (!folder) {
            sb.append(",\"fileSize\":").append(GoogleServer.json(Long.toString(f.length())));
        }
        return sb.append('}').toString();
    }

    /** Folder type for folders; else the type the upload declared (index) or the one that follows the name. */
    private String mimeType(File f) throws IOException {
        if (f.isDirectory()) return FOLDER;
        String type = types().getProperty(id(f));
        return type != null ? type : GoogleServer.mimeOf(f.getName());
    }

    private Properties types() throws IOException {
        Properties types = new Properties();
        if (typesFile.isFile()) {
            try (InputStream in = new FileInputStream(typesFile)) {
                types.load(in);
            }
        }
        return types;
    }

    /** Records the declared type of a file (nothing to record when none was declared). */
    private void setType(File f, String mimeType) throws IOException {
        Properties types = types();
        if (mimeType == null || mimeType.isEmpty()) types.remove(id(f));
        else types.setProperty(id(f), mimeType);
        try (OutputStream out = new FileOutputStream(typesFile)) {
            types.store(out, "Drive stand-in: declared mimeType of each file (key = file id)");
        }
    }

    static String error(int code, String reason, String message) {
        return "{\"error\":{\"errors\":[{\"domain\":\"global\",\"reason\":" + GoogleServer.json(reason)
                + ",\"message\":" + GoogleServer.json(message) + "}],\"code\":" + code
                + ",\"message\":" + GoogleServer.json(message) + "}}";
    }

    // ---------------------------------------------------------------------------------------------------------------
    // files.list

    private void list(HttpExchange ex, String q) throws IOException {
        List<String[]> clauses = new ArrayList<>();
        if (q != null && !q.trim().isEmpty()) {
            for (String clause : splitAnd(q)) {
                String[] parsed = parseClause(clause.trim());
                if (parsed == null) {
                    GoogleServer.sendJson(ex, 400, error(400, "invalid", "Invalid query: " + clause.trim()));
                    return;
                }
                clauses.add(parsed);
            }
        }
        List<File> all = new ArrayList<>();
        walk(root, all);
        StringBuilder sb = new StringBuilder("{\"kind\":\"drive#fileList\",\"items\":[");
        boolean first = true;
        for (File f : all) {
            if (!matches(f, clauses)) continue;
            if (!first) sb.append(',');
            sb.append(resource(f));
            first = false;
        }
        GoogleServer.sendJson(ex, 200, sb.append("]}").toString());
    }

    private static void walk(File folder, List<File> out) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            out.add(f);
            if (f.isDirectory()) walk(f, out);
        }
    }

    /** Splits q at each "and" that is outside quotes. */
    private static List<String> splitAnd(String q) {
        List<String> parts = new ArrayList<>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            if (quoted && c == '\\') {
                i++;
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && Character.isWhitespace(c) && q.regionMatches(true, i + 1, "and", 0, 3)
                    && i + 4 < q.length() && Character.isWhitespace(q.charAt(i + 4))) {
                parts.add(q.substring(start, i));
                start = i + 4;
                i += 3;
            }
        }
        parts.add(q.substring(start));
        return parts;
    }

    /** {field, value}, or null if the clause isn't understood. */
    private static String[] parseClause(String clause) {
        Matcher m = FIELD.matcher(clause);
        if (m.matches()) return new String[] {m.group(1), unescape(m.group(2))};
        m = TRASHED.matcher(clause);
        if (m.matches()) return new String[] {"trashed", m.group(1)};
        return null;
    }

    private static String unescape(String s) {
        return s.replaceAll("\\\\(.)", "$1");
    }

    private boolean matches(File f, List<String[]> clauses) throws IOException {
        for (String[] c : clauses) {
            String field = c[0], value = c[1];
            boolean ok;
            switch (field) {
                case "title":
                    ok = f.getName().equals(value);
                    break;
                case "mimeType":
                    ok = mimeType(f).equals(value);
                    break;
                default: // trashed: nothing is ever trashed
                    ok = value.equals("false");
            }
            if (!ok) return false;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // files.insert

    /** POST /drive/v2/files: metadata only → a folder (or an empty file). */
    private void insert(HttpExchange ex) throws IOException {
        Map<String, Object> meta = metadata(GoogleServer.readBody(ex));
        if (meta == null) {
            GoogleServer.sendJson(ex, 400, error(400, "parseError", "Parse Error"));
            return;
        }
        File target = target(ex, meta);
        if (target == null) return;
        String mimeType = (String) meta.get("mimeType");
        if (FOLDER.equals(mimeType)) {
            if (target.isFile()) {
                GoogleServer.sendJson(ex, 409, error(409, "conflict", "A file of that title exists: " + target.getName()));
                return;
            }
            target.mkdirs();
        } else {
            if (target.isDirectory()) {
                GoogleServer.sendJson(ex, 409, error(409, "conflict", "A folder of that title exists: " + target.getName()));
                return;
            }
            Files.write(target.toPath(), new byte[0]);
            setType(target, mimeType);
        }
        GoogleServer.sendJson(ex, 200, resource(target));
    }

    /** POST /upload/drive/v2/files?uploadType=multipart: JSON metadata part, then the content part. */
    private void upload(HttpExchange ex, Map<String, String> query) throws IOException {
        if (!"multipart".equals(query.get("uploadType"))) {
            GoogleServer.sendJson(ex, 400, error(400, "invalid", "Only uploadType=multipart is served here"));
            return;
        }
        String boundary = Multipart.boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        List<Multipart.Part> parts = boundary == null ? List.of() : Multipart.parse(GoogleServer.readBody(ex), boundary);
        Map<String, Object> meta = parts.size() < 2 ? null : metadata(parts.get(0).body);
        if (meta == null) {
            GoogleServer.sendJson(ex, 400, error(400, "badContent",
                    "Expected a multipart/related body with JSON metadata and content"));
            return;
        }
        String mimeType = (String) meta.get("mimeType");
        if (FOLDER.equals(mimeType)) {
            GoogleServer.sendJson(ex, 400, error(400, "badContent", "A folder has no content"));
            return;
        }
        File target = target(ex, meta);
        if (target == null) return;
        if (target.isDirectory()) {
            GoogleServer.sendJson(ex, 409, error(409, "conflict", "A folder of that title exists: " + target.getName()));
            return;
        }
        Files.write(target.toPath(), parts.get(1).body);
        if (mimeType == null || mimeType.isEmpty()) {
            String partType = parts.get(1).contentType();
            mimeType = partType.isEmpty() ? null : partType.split(";")[0].trim();
        }
        setType(target, mimeType);
        GoogleServer.sendJson(ex, 200, resource(target));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> metadata(byte[] json) {
        try {
            Object parsed = MiniJson.parse(new String(json, StandardCharsets.UTF_8).trim());
            return parsed instanceof Map ? (Map<String, Object>) parsed : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The file the metadata names: its title in the folder of its first parent (default "root"); null = answered. */
    @SuppressWarnings("unchecked")
    private File target(HttpExchange ex, Map<String, Object> meta) throws IOException {
        String parentId = "root";
        Object parents = meta.get("parents");
        if (parents instanceof List && !((List<Object>) parents).isEmpty()
                && ((List<Object>) parents).get(0) instanceof Map) {
            Object id = ((Map<String, Object>) ((List<Object>) parents).get(0)).get("id");
            if (id instanceof String) parentId = (String) id;
        }
        File parent = file(parentId);
        if (parent == null || !parent.isDirectory()) {
            GoogleServer.sendJson(ex, 404, error(404, "notFound", "File not found: " + parentId));
            return null;
        }
        Object title = meta.get("title");
        String name = title instanceof String && !((String) title).trim().isEmpty() ? (String) title : "Untitled";
        return new File(parent, GoogleServer.safeName(name));
    }
}
