/*
 * SAX handler that builds one SheetRow per entry element from the text of its id, updated, title,
 * content and colCount children. An entry start tag creates and opens a fresh row. Start and end
 * tags of the child elements raise and lower a flag, and characters appends text to the field
 * whose flag is raised. The entry end tag adds the row to the list. Tags met while no entry is
 * open are skipped by an early return.
 */
package com.britenex.share.mod.feed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SheetFeedHandler extends DefaultHandler {
    public static final SimpleDateFormat DATE_TIME_FORMAT =
        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT =
        new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returned directly by getEntries and only ever grows, so reusing one handler for a second
     * document adds to the earlier rows.
     */
    private final List<SheetRow> entries = new ArrayList<SheetRow>();

    private boolean inEntry;
    private boolean inId;
    private boolean inUpdated;
    private boolean inTitle;
    private boolean inContent;
    private boolean inColCount;

    private SheetRow currentEntry;

    @Override
    public void startDocument() {

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        if (localName.equals("entry")) {
            this.inEntry = true;
            // Replaces the previous row reference; that row is already in the list once its end
            // tag was seen.
            this.currentEntry = new SheetRow();
        }

        if (!inEntry) return;

        if (localName.equals("id")) {
            this.inId = true;
        } else if (localName.equals("updated")) {
            this.inUpdated = true;
        } else if (localName.equals("title")) {
            this.inTitle = true;
        } else if (localName.equals("content")) {
            this.inContent = true;
        } else if (localName.equals("colCount")) {
            this.inColCount = true;
        }
    }

    @Override
    public void endDocument() {

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("entry")) {
            // Cleared before the early return below, so the entry end tag touches no child flag.
            this.inEntry = false;
            this.entries.add(currentEntry);
        }

        if (!inEntry) return;

        if (localName.equals("id")) {
            this.inId = false;
        } else if (localName.equals("updated")) {
            this.inUpdated = false;
        } else if (localName.equals("title")) {
            this.inTitle = false;
        } else if (localName.equals("content")) {
            this.inContent = false;
        } else if (localName.equals("colCount")) {
            this.inColCount = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String text = "";
        if (ch != null) {
            text = new String(ch, start, length);
        }

        // Checked in this order, and a chunk goes only to the first raised flag. A text node may
        // arrive in several chunks, so the first sets the field and later ones append: "4" then
        // "2" gives colCount "42".
        if (inId) {
            if (currentEntry.id == null) {
                currentEntry.id = text;
            } else {
                currentEntry.id += text;
            }
        } else if (inUpdated) {
            if (currentEntry.updated == null) {
                currentEntry.updated = text;
            } else {
                currentEntry.updated += text;
            }
        } else if (inTitle) {
            if (currentEntry.title == null) {
                currentEntry.title = text;
            } else {
                currentEntry.title += text;
            }
        } else if (inContent) {
            if (currentEntry.content == null) {
                currentEntry.content = text;
            } else {
                currentEntry.content += text;
            }
        } else if (inColCount) {
            // colCount is kept as text; nothing here parses it as a number.
            if (currentEntry.colCount == null) {
                currentEntry.colCount = text;
            } else {
                currentEntry.colCount += text;
            }
        }
    }

    public List<SheetRow> getEntries() {
        return entries;
    }
}
