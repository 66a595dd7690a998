/*
 * Plain holder for the text fields of one feed entry.
 */
package com.britenex.share.mod.feed;

public class FeedEntry {
    public String id;
    public String updated;
    public String title;
    public String content;
    public String src;
}
