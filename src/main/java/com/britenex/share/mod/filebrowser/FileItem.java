/*
 * One folder-listing row: kind -1 is the parent link, 0 a folder, 1 a file.
 */
package com.britenex.share.mod.filebrowser;

public class FileItem {
    public int kind;
    public String name;
    public String path;
    public String extension;
    public boolean importable;
    public long size;
    public long modified;
}
