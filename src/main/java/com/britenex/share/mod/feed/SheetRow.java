/*
 * Plain holder for the text fields of one sheet row.
 */
package com.britenex.share.mod.feed;

public class SheetRow {
    public String id;
    public String updated;
    public String title;
    public String content;
    public String colCount;
}
