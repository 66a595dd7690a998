/*
 * Stand-in for the Dropbox Core SDK's DropboxAPI, working on a folder of this machine that stands in
 * for the Dropbox server's app folder: "/backup/x.msz" is <root>/backup/x.msz. The root is the Java
 * system property dropbox.root, else DropboxStandIn on the external storage. Only the calls the app
 * makes: metadata, getFile, putFile(Overwrite), delete, createFolder, accountInfo.
 */
package com.dropbox.client2;

import android.os.Environment;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DropboxAPI<S extends AndroidAuthSession> {
    /** The SDK refuses uploads above 180 MB. */
    private static final long MAX_UPLOAD_SIZE = 180L * 1024 * 1024;

    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    /** The account, with its display name from the system property dropbox.user. */
    public Account accountInfo() throws DropboxException {
        checkLinked();
        return new Account(System.getProperty("dropbox.user", "Dropbox user"));
    }

    /** The entry at path, with its contents when list is true and it is a folder. */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        File file = existing(path);
        Entry entry = entry(file);
        if (list && entry.isDir) {
            File[] children = file.listFiles();
            if (children == null)
                throw new DropboxIOException(new IOException("Cannot list " + file));
            if (children.length > fileLimit)
                throw new DropboxServerException(406, "Too many files in " + path);
            Arrays.sort(children);
            entry.contents = new ArrayList<Entry>();
            for (File child : children)
                entry.contents.add(entry(child));
        }
        return entry;
    }

    /** Copies the file at path into out (left open, as the SDK does). */
    public Entry getFile(String path, String rev, OutputStream out, Object listener) throws DropboxException {
        File file = existing(path);
        if (file.isDirectory())
            throw new DropboxServerException(404, "Path '" + path + "' is a folder");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; )
                out.write(buffer, 0, count);
        } catch (IOException ex) {
            throw new DropboxIOException(ex);
        }
        return entry(file);
    }

    public Entry putFileOverwrite(String path, InputStream in, long length, Object listener) throws DropboxException {
        return put(path, in, length, true);
    }

    /** An existing file is kept and the new one gets the name "name (1).ext", as the server does. */
    public Entry putFile(String path, InputStream in, long length, String parentRev, Object listener) throws DropboxException {
        return put(path, in, length, false);
    }

    /** Deletes a file or a whole folder. */
    public void delete(String path) throws DropboxException {
        File file = existing(path);
        if (relative(path).isEmpty())
            throw new DropboxServerException(403, "Cannot delete the root folder");
        if (!deleteTree(file))
            throw new DropboxIOException(new IOException("Cannot delete " + file));
    }

    /** Creates the folder, with its missing parents. */
    public Entry createFolder(String path) throws DropboxException {
        checkLinked();
        File dir = new File(root(), relative(path));
        if (dir.exists())
            throw new DropboxServerException(403, "There is already a file or folder at '" + path + "'");
        if (!dir.mkdirs())
            throw new DropboxIOException(new IOException("Cannot create " + dir));
        return entry(dir);
    }

    private Entry put(String path, InputStream in, long length, boolean overwrite) throws DropboxException {
        checkLinked();
        if (length > MAX_UPLOAD_SIZE)
            throw new DropboxFileSizeException("File of " + length + " bytes is too big to upload");
        String rel = relative(path);
        if (rel.isEmpty())
            throw new DropboxServerException(403, "Cannot write to the root folder");
        byte[] data = new byte[(int) length];
        try {
            int done = 0;
            for (int count; done < data.length && (count = in.read(data, done, data.length - done)) > 0; )
                done += count;
            if (done < data.length)
                throw new EOFException("Stream ended after " + done + " of " + length + " bytes");
        } catch (IOException ex) {
            throw new DropboxIOException(ex);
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
            throw new DropboxServerException(403, "There is a folder at '" + path + "'");
        File parent = file.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs())
            throw new DropboxIOException(new IOException("Cannot create " + parent));
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException ex) {
            throw new DropboxIOException(ex);
        }
        return entry(file);
    }

    private void checkLinked() throws DropboxUnlinkedException {
        if (!session.isLinked())
            throw new DropboxUnlinkedException();
    }

    /** The folder standing in for the app folder on the server; made when missing. */
    private static File root() throws DropboxIOException {
        String dir = System.getProperty("dropbox.root");
        File root = dir != null ? new File(dir) : new File(Environment.getExternalStorageDirectory(), "DropboxStandIn");
        if (!root.isDirectory() && !root.mkdirs())
            throw new DropboxIOException(new IOException("Cannot create " + root));
        return root;
    }

    /** The server path without its outer slashes: "" for the root, else "dir/name". */
    private static String relative(String path) throws DropboxServerException {
        String rel = path.replaceAll("^/+|/+$", "");
        for (String part : rel.split("/"))
            if (part.equals("..") || part.equals("."))
                throw new DropboxServerException(400, "Invalid path '" + path + "'");
        return rel;
    }

    private File existing(String path) throws DropboxException {
        checkLinked();
        File file = new File(root(), relative(path));
        if (!file.exists())
            throw new DropboxServerException(404, "Path '" + path + "' not found");
        return file;
    }

    private static Entry entry(File file) throws DropboxIOException {
        String rel = root().toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return new Entry("/" + rel, file);
    }

    private static boolean deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                deleteTree(child);
        return file.delete();
    }

    /** The metadata of one file or folder of the local folder that stands in for the Dropbox server. */
    public static class Entry {
        private final String path;
        public final boolean isDir;
        /** In the server's format ("Tue, 19 Jul 2011 21:55:38 +0000"). */
        public final String modified;
        /** The folder holds no deleted entries, so always false. */
        public final boolean isDeleted;
        /** The folder's entries when listed, else null. */
        public List<Entry> contents;

        /** path: "/" for the root, else "/dir/name"; file: its place in the local folder. */
        Entry(String path, File file) {
            this.path = path;
            isDir = file.isDirectory();
            isDeleted = false;
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            modified = format.format(new Date(file.lastModified()));
        }

        /** The last part of the path ("" for the root). */
        public String fileName() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }

    /** The account: its display name comes from the Java system property dropbox.user, else "Dropbox user". */
    public static class Account {
        public final String displayName;

        Account(String displayName) {
            this.displayName = displayName;
        }
    }
}
