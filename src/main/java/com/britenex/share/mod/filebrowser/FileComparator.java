package com.britenex.share.mod.filebrowser;

import java.util.Comparator;

/**
 * Comparator for comparing 2 file items and sorting them Case insensitive
 * alphabetical order, folders above files.
 */
class FileComparator implements Comparator {
    final FileLister owner;

    FileComparator(FileLister owner) {
        this.owner = owner;
    }

    /**
     * Sorts by kind ascending, so the parent link (-1) comes before folders (0) and files (1).
     * Names within a kind compare case-insensitively.
     */
    public int compare(Object arg0, Object arg1) {
        FileItem fi1 = (FileItem) arg0;
        FileItem fi2 = (FileItem) arg1;

        // SORT BY KIND FIRST
        // SORT BY ALPHABET SECOND
        if (fi1.kind < fi2.kind) {
            return -1;
        } else if (fi1.kind > fi2.kind) {
            return 1;
        } else {
            // Names differing only in case compare equal. The stable Collections.sort keeps their
            // listing order.
            return fi1.name.compareToIgnoreCase(fi2.name);
        }
    }
}
