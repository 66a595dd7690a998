/*
 * Stand-in for the Dropbox Core SDK's DropboxAPI (obfuscated name a_2), working on a folder of this machine
 * that stands in for the Dropbox server's app folder: "/backup/x.msz" is <root>/backup/x.msz. The root is
 * the Java system property dropbox.root, else DropboxStandIn on the external storage. Only the calls the
 * app makes: metadata, getFile, putFile(Overwrite), delete, createFolder, accountInfo.
 */
package com.dropbox.client2;

import android.os.Environment;

import com.dropbox.client2.a.c;
import com.dropbox.client2.a.h;
import com.dropbox.client2.a.j;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class a_2<S extends com.dropbox.client2.android.a_2> {
    /** The SDK refuses uploads above 180 MB. */
    private static final long MAX_UPLOAD_SIZE = 180L * 1024 * 1024;

    private final S session;

    public a_2(S session) {
        this.session = session;
    }

    /** getSession */
    public S a() {
        return session;
    }

    /** accountInfo: display name from the system property dropbox.user */
    public b b() throws com.dropbox.client2.a.a_2 {
        checkLinked();
        return new b(System.getProperty("dropbox.user", "Dropbox user"));
    }

    /** metadata: the entry at path, with its contents when list is true and it is a folder */
    public g a(String path, int fileLimit, String hash, boolean list, String rev) throws com.dropbox.client2.a.a_2 {
        File file = existing(path);
        g entry = entry(file);
        if (list && entry.d) {
            File[] children = file.listFiles();
            if (children == null)
                throw new c(new IOException("Cannot list " + file));
            if (children.length > fileLimit)
                throw new h(406, "Too many files in " + path);
            Arrays.sort(children);
            entry.n = new ArrayList<g>();
            for (File child : children)
                entry.n.add(entry(child));
        }
        return entry;
    }

    /** getFile: copies the file at path into out (left open, as the SDK does) */
    public g a(String path, String rev, OutputStream out, Object listener) throws com.dropbox.client2.a.a_2 {
        File file = existing(path);
        if (file.isDirectory())
            throw new h(404, "Path '" + path + "' is a folder");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; )
                out.write(buffer, 0, count);
        } catch (IOException ex) {
            throw new c(ex);
        }
        return entry(file);
    }

    /** putFileOverwrite */
    public g a(String path, InputStream in, long length, Object listener) throws com.dropbox.client2.a.a_2 {
        return put(path, in, length, true);
    }

    /** putFile: an existing file is kept and the new one gets the name "name (1).ext", as the server does */
    public g a(String path, InputStream in, long length, String parentRev, Object listener) throws com.dropbox.client2.a.a_2 {
        return put(path, in, length, false);
    }

    /** delete: a file or a whole folder */
    public void b(String path) throws com.dropbox.client2.a.a_2 {
        File file = existing(path);
        if (relative(path).isEmpty())
            throw new h(403, "Cannot delete the root folder");
        if (!deleteTree(file))
            throw new c(new IOException("Cannot delete " + file));
    }

    /** createFolder, with its missing parents */
    public g a(String path) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        File dir = new File(root(), relative(path));
        if (dir.exists())
            throw new h(403, "There is already a file or folder at '" + path + "'");
        if (!dir.mkdirs())
            throw new c(new IOException("Cannot create " + dir));
        return entry(dir);
    }

    private g put(String path, InputStream in, long length, boolean overwrite) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        if (length > MAX_UPLOAD_SIZE)
            throw new com.dropbox.client2.a.b("File of " + length + " bytes is too big to upload");
        String rel = relative(path);
        if (rel.isEmpty())
            throw new h(403, "Cannot write to the root folder");
        byte[] data = new byte[(int) length];
        try {
            int done = 0;
            for (int count; done < data.length && (count = in.read(data, done, data.length - done)) > 0; )
                done += count;
            if (done < data.length)
                throw new EOFException("Stream ended after " + done + " of " + length + " bytes");
        } catch (IOException ex) {
            throw new c(ex);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }

        File file = new File(root(), rel);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; !overwrite && file.exists(); i++)
            file = new File(file.getParentFile(), base + " (" + i + ")" + ext);
        if (file.isDirectory())
            throw new h(403, "There is a folder at '" + path + "'");
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs())
            throw new c(new IOException("Cannot create " + parent));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException ex) {
            throw new c(ex);
        }
        return entry(file);
    }

    private void checkLinked() throws j {
        if (!session.h())
            throw new j();
    }

    /** The folder standing in for the app folder on the server; made when missing. */
    private static File root() throws c {
        String dir = System.getProperty("dropbox.root");
        File root = dir != null ? new File(dir) : new File(Environment.getExternalStorageDirectory(), "DropboxStandIn");
        if (!root.isDirectory() && !root.mkdirs())
            throw new c(new IOException("Cannot create " + root));
        return root;
    }

    /** The server path without its outer slashes: "" for the root, else "dir/name". */
    private static String relative(String path) throws h {
        String rel = path.replaceAll("^/+|/+$", "");
        for (String part : rel.split("/"))
            if (part.equals("..") || part.equals("."))
                throw new h(400, "Invalid path '" + path + "'");
        return rel;
    }

    private File existing(String path) throws com.dropbox.client2.a.a_2 {
        checkLinked();
        File file = new File(root(), relative(path));
        if (!file.exists())
            throw new h(404, "Path '" + path + "' not found");
        return file;
    }

    private static g entry(File file) throws c {
        String rel = root().toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return new g("/" + rel, file);
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        return file.delete();
    }
}
