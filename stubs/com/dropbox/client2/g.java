/*
 * Stand-in for the Dropbox Core SDK's DropboxAPI.Entry (obfuscated name g): the metadata of one file or
 * folder of the local folder that stands in for the Dropbox server.
 */
package com.dropbox.client2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class g {
    private final String path;
    /** isDir */
    public final boolean d;
    /** modified, in the server's format ("Tue, 19 Jul 2011 21:55:38 +0000") */
    public final String e;
    /** isDeleted: the folder holds no deleted entries, so always false */
    public final boolean m;
    /** contents: the folder's entries when listed, else null */
    public List<g> n;

    /** path: "/" for the root, else "/dir/name"; file: its place in the local folder. */
    g(String path, File file) {
        this.path = path;
        d = file.isDirectory();
        m = false;
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        e = format.format(new Date(file.lastModified()));
    }

    /** fileName: the last part of the path ("" for the root) */
    public String a() {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
