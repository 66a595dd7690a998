/*
 * Part of the replacement for Google's servers (see GoogleServer and README): the Picasa Web Albums Data API v2
 * (picasaweb.google.com) for the user "default". Albums are the sub-folders of <data>/picasa/, photos the files in
 * them. Album id = the folder name, photo id = the file name (both percent-encoded, so that they fit in a URL).
 *
 *   GET  /data/feed/api/user/default                   album feed
 *   POST /data/feed/api/user/default                   Atom album entry → creates the folder, answers the album entry
 *   GET  /data/feed/api/user/default/albumid/{album}   photo feed
 *   POST /data/feed/api/user/default/albumid/{album}   multipart/related (Atom entry + image) → stores the file,
 *                                                      answers the photo entry
 *   GET  /media/picasa/{album}/{photo}                 the photo bytes (content@src; no sign-in, like Google's links)
 *
 * The app reads these answers with a DOM that is not namespace-aware, by the literal tag names entry, title,
 * content@src and gphoto:id, so the prefix is always written as "gphoto:".
 */
package google.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class Picasa {

    static final String NAMESPACES = "xmlns='http://www.w3.org/2005/Atom'"
            + " xmlns:gphoto='http://schemas.google.com/photos/2007'"
            + " xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'";

    private final GoogleServer server;
    private final File dir;

    Picasa(GoogleServer server, File dir) {
        this.server = server;
        this.dir = dir;
    }

    /** /data/feed/api/user/default[/albumid/{album}] */
    void handle(HttpExchange ex, List<String> seg) throws IOException {
        String method = ex.getRequestMethod();
        boolean userFeed = seg.size() == 5 && seg.subList(0, 5).equals(List.of("data", "feed", "api", "user", "default"));
        boolean albumFeed = seg.size() == 7 && seg.subList(0, 5).equals(List.of("data", "feed", "api", "user", "default"))
                && seg.get(5).equals("albumid");
        if (userFeed && method.equals("GET")) {
            GoogleServer.sendAtom(ex, 200, albumFeed());
        } else if (userFeed && method.equals("POST")) {
            createAlbum(ex);
        } else if (albumFeed) {
            File album = albumDir(seg.get(6));
            if (album == null) {
                GoogleServer.sendText(ex, 404, "No album found.");
            } else if (method.equals("GET")) {
                GoogleServer.sendAtom(ex, 200, photoFeed(album));
            } else if (method.equals("POST")) {
                uploadPhoto(ex, album);
            } else {
                GoogleServer.sendText(ex, 405, "Method not allowed");
            }
        } else if (userFeed) {
            GoogleServer.sendText(ex, 405, "Method not allowed");
        } else {
            GoogleServer.sendText(ex, 404, "Not found");
        }
    }

    /** GET /media/picasa/{album}/{photo} */
    void media(HttpExchange ex, List<String> seg) throws IOException {
        File album = seg.size() == 4 ? albumDir(seg.get(2)) : null;
        File photo = album != null && GoogleServer.isPlainName(seg.get(3)) ? new File(album, seg.get(3)) : null;
        if (photo == null || !photo.isFile()) {
            GoogleServer.sendText(ex, 404, "Not found");
        } else {
            GoogleServer.send(ex, 200, GoogleServer.mimeOf(photo.getName()), Files.readAllBytes(photo.toPath()));
        }
    }

    private File albumDir(String albumId) {
        if (!GoogleServer.isPlainName(albumId)) return null;
        File f = new File(dir, albumId);
        return f.isDirectory() ? f : null;
    }

    private static List<File> list(File folder, boolean folders) {
        List<File> list = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) return list;
        Arrays.sort(files);
        for (File f : files) {
            if (!f.getName().startsWith(".") && (folders ? f.isDirectory() : f.isFile())) list.add(f);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Albums

    private String albumFeed() {
        StringBuilder sb = new StringBuilder();
        sb.append("<feed ").append(NAMESPACES).append(">\n");
        sb.append("<id>").append(server.baseUrl()).append("/data/feed/user/default</id>\n");
        sb.append("<updated>").append(GoogleServer.time(System.currentTimeMillis())).append("</updated>\n");
        sb.append("<title type='text'>default</title>\n");
        sb.append("<gphoto:user>default</gphoto:user>\n");
        List<File> albums = list(dir, true);
        sb.append("<openSearch:totalResults>").append(albums.size()).append("</openSearch:totalResults>\n");
        for (File album : albums) sb.append(albumEntry(album, false));
        return sb.append("</feed>\n").toString();
    }

    private String albumEntry(File album, boolean root) {
        String id = GoogleServer.enc(album.getName());
        String updated = GoogleServer.time(album.lastModified());
        StringBuilder sb = new StringBuilder();
        sb.append(root ? "<entry " + NAMESPACES + ">\n" : "<entry>\n");
        sb.append("<id>").append(server.baseUrl()).append("/data/entry/api/user/default/albumid/").append(id)
                .append("</id>\n");
        sb.append("<published>").append(updated).append("</published>\n");
        sb.append("<updated>").append(updated).append("</updated>\n");
        sb.append("<category scheme='http://schemas.google.com/g/2005#kind'"
                + " term='http://schemas.google.com/photos/2007#album'/>\n");
        sb.append("<title type='text'>").append(GoogleServer.xml(album.getName())).append("</title>\n");
        sb.append("<link rel='http://schemas.google.com/g/2005#feed' type='application/atom+xml' href='")
                .append(server.baseUrl()).append("/data/feed/api/user/default/albumid/").append(id).append("'/>\n");
        sb.append("<gphoto:id>").append(GoogleServer.xml(id)).append("</gphoto:id>\n");
        sb.append("<gphoto:name>").append(GoogleServer.xml(album.getName())).append("</gphoto:name>\n");
        sb.append("<gphoto:access>private</gphoto:access>\n");
        sb.append("<gphoto:timestamp>").append(album.lastModified()).append("</gphoto:timestamp>\n");
        sb.append("<gphoto:numphotos>").append(list(album, false).size()).append("</gphoto:numphotos>\n");
        sb.append("<gphoto:user>default</gphoto:user>\n");
        return sb.append("</entry>\n").toString();
    }

    /** POST an Atom album entry: the folder is named by its <title> (an album of that name is answered as it is). */
    private void createAlbum(HttpExchange ex) throws IOException {
        String title = atomTitle(readText(GoogleServer.readBody(ex)));
        if (title == null || title.trim().isEmpty()) {
            GoogleServer.sendText(ex, 400, "Album title is missing");
            return;
        }
        File album = new File(dir, GoogleServer.safeName(title));
        if (!album.isDirectory() && !album.mkdirs()) {
            GoogleServer.sendText(ex, 500, "Cannot create album folder " + album);
            return;
        }
        GoogleServer.sendAtom(ex, 201, albumEntry(album, true));
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Photos

    private String photoFeed(File album) {
        String id = GoogleServer.enc(album.getName());
        StringBuilder sb = new StringBuilder();
        sb.append("<feed ").append(NAMESPACES).append(">\n");
        sb.append("<id>").append(server.baseUrl()).append("/data/feed/user/default/albumid/").append(id)
                .append("</id>\n");
        sb.append("<updated>").append(GoogleServer.time(album.lastModified())).append("</updated>\n");
        sb.append("<title type='text'>").append(GoogleServer.xml(album.getName())).append("</title>\n");
        sb.append("<gphoto:id>").append(GoogleServer.xml(id)).append("</gphoto:id>\n");
        List<File> photos = list(album, false);
        sb.append("<openSearch:totalResults>").append(photos.size()).append("</openSearch:totalResults>\n");
        for (File photo : photos) sb.append(photoEntry(photo, false));
        return sb.append("</feed>\n").toString();
    }

    private String photoEntry(File photo, boolean root) {
        String albumId = GoogleServer.enc(photo.getParentFile().getName());
        String id = GoogleServer.enc(photo.getName());
        String updated = GoogleServer.time(photo.lastModified());
        String src = server.baseUrl() + "/media/picasa/" + albumId + "/" + id;
        StringBuilder sb = new StringBuilder();
        sb.append(root ? "<entry " + NAMESPACES + ">\n" : "<entry>\n");
        sb.append("<id>").append(server.baseUrl()).append("/data/entry/api/user/default/albumid/").append(albumId)
                .append("/photoid/").append(id).append("</id>\n");
        sb.append("<published>").append(updated).append("</published>\n");
        sb.append("<updated>").append(updated).append("</updated>\n");
        sb.append("<category scheme='http://schemas.google.com/g/2005#kind'"
                + " term='http://schemas.google.com/photos/2007#photo'/>\n");
        sb.append("<title type='text'>").append(GoogleServer.xml(photo.getName())).append("</title>\n");
        sb.append("<content type='").append(GoogleServer.mimeOf(photo.getName())).append("' src='")
                .append(GoogleServer.xml(src)).append("'/>\n");
        sb.append("<gphoto:id>").append(GoogleServer.xml(id)).append("</gphoto:id>\n");
        sb.append("<gphoto:albumid>").append(GoogleServer.xml(albumId)).append("</gphoto:albumid>\n");
        sb.append("<gphoto:size>").append(photo.length()).append("</gphoto:size>\n");
        sb.append("<gphoto:timestamp>").append(photo.lastModified()).append("</gphoto:timestamp>\n");
        return sb.append("</entry>\n").toString();
    }

    /**
     * POST to an album: multipart/related with an Atom entry (its <title> is the file name) and then the image;
     * a bare image with a Slug header (the file name) works too. A photo of the same name is replaced.
     */
    private void uploadPhoto(HttpExchange ex, File album) throws IOException {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = GoogleServer.readBody(ex);
        String title;
        byte[] bytes;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/related")) {
            String boundary = Multipart.boundary(contentType);
            List<Multipart.Part> parts = boundary == null ? List.of() : Multipart.parse(body, boundary);
            if (parts.size() < 2) {
                GoogleServer.sendText(ex, 400, "Expected two parts (Atom entry, media) in the multipart body");
                return;
            }
            title = atomTitle(readText(parts.get(0).body));
            bytes = parts.get(1).body;
        } else {
            title = ex.getRequestHeaders().getFirst("Slug");
            bytes = body;
        }
        if (title == null || title.trim().isEmpty()) {
            GoogleServer.sendText(ex, 400, "Photo title (file name) is missing");
            return;
        }
        File photo = new File(album, GoogleServer.safeName(title));
        Files.write(photo.toPath(), bytes);
        GoogleServer.sendAtom(ex, 201, photoEntry(photo, true));
    }

    /**
     * Text of an XML part. The app writes its multipart bodies as ISO-8859-1 although the XML says nothing of a
     * charset, so bytes that are not valid UTF-8 are read as ISO-8859-1.
     */
    private static String readText(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, StandardCharsets.ISO_8859_1);
        }
    }

    /** The text of the first <title> of an Atom entry, or null if the XML can't be read. */
    static String atomTitle(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.trim())));
            NodeList titles = doc.getElementsByTagNameNS("*", "title");
            return titles.getLength() == 0 ? null : titles.item(0).getTextContent();
        } catch (Exception e) {
            return null;
        }
    }
}
