/*
 * Builds a sorted list of FileItem entries for one directory, which callers read from the public
 * entries field. listFolder replaces that list on each call and adds a parent link unless the path
 * equals rootPath. It skips names starting with a dot and marks files whose extension is in
 * allowedExtensions as importable. When filterImportable is set, it drops the other files.
 */
package com.britenex.share.mod.filebrowser;

import android.content.Context;

import com.app.share.BaseApplication;
import com.app.share.ShareStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileLister {
    
    public boolean filterImportable = false;
    public String rootPath = BaseApplication.externalStoragePath;
    public List<FileItem> entries;
    public String allowedExtensions;
    public Context context;
    
    /**
     * @param context Application context
     * @param allowedExtensions Extensions that mark a file as importable
     */
    public FileLister(Context context, String allowedExtensions) {
        this.allowedExtensions = allowedExtensions;
        this.context = context;
    }
    
    public void listFolder(String currentPath) {
        entries = new ArrayList<FileItem>();
        
        // Don't show parent folder link in the root folder
        if (!currentPath.equals(rootPath)) {
            FileItem fi = new FileItem();
            fi.kind = -1;
            fi.name = context.getString(ShareStrings.share_parent_folder);
            fi.path = "";
            fi.extension = "";
            fi.importable = false;
            fi.size = 0;
            fi.modified = 0;
            entries.add(0, fi);
        }
        
        // listFiles gives null when the path cannot be listed. That leaves only the parent link,
        // or nothing at the root.
        File[] fileArray = new File(currentPath).listFiles();
        
        if (fileArray != null) {
            // Read files from the directory and add them to the entries list
            
            int length = fileArray.length;
            for (int i = 0; i < length; i++) {
                if (fileArray[i].getName().charAt(0) != '.') { // Don't show hidden files
                    FileItem fi = new FileItem();
                    fi.name = fileArray[i].getName();
                    fi.path = fileArray[i].getAbsolutePath();
                    fi.importable = false;
                    fi.size = fileArray[i].length();
                    fi.modified = fileArray[i].lastModified();

                    if (fileArray[i].isDirectory()) {
                        fi.kind = 0;
                        fi.extension = "";
                    } else {
                        fi.kind = 1;
                        // With no dot the whole name is used: "README" yields "README", and
                        // "a.tar.gz" yields "gz".
                        fi.extension = fi.name.substring(fi.name.lastIndexOf(".") + 1);

                        // Check if the file is importable
                        if(Arrays.asList(allowedExtensions.split(",")).contains(fi.extension) ) {
                            fi.importable = true;
                        }
                    }
                    
                    // Add the file to the list
                    if((!filterImportable) || fi.kind != 1 || fi.importable) {
                        entries.add(fi);
                    }
                }
            }

            // Sort the file list
            if (entries != null && entries.size() > 1) {
                // Kind -1 sorts before 0 and 0 before 1, so the parent link comes first, then
                // folders, then files, each group ordered by name ignoring case.
                Collections.sort(entries, new FileComparator(this));
            }
        }
    }

    
}
