package com.britenex.share.mod.csvimport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one record per call. A quoted field may span several lines, and the line breaks are kept
 * inside the field.
 */
public class CsvReader {
    private BufferedReader reader;
    private boolean hasMoreLines = true;
    private char separator;
    private char quoteChar;
    private int skipLines;
    private boolean headerSkipped;


    public CsvReader(Reader reader, char separator,
            char quoteChar, int skipLines) {
        this.reader = new BufferedReader(reader);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.skipLines = skipLines;
    }

    /**
     * Same as {@link #CsvReader(java.io.Reader, char, char, int)} but with
     * standard separator,quote-char and skip-lines.
     */
    public CsvReader(Reader reader) {
        this(reader, ',', '"', 0);
    }

    public String[] readRecord() throws IOException {
        String line = readLine();
        // Returns null once the underlying reader is exhausted. readLine clears hasMoreLines at
        // the end of input.
        return hasMoreLines ? parseLine(line) : null;
    }

    private String readLine() throws IOException {
        // The first skipLines lines are dropped once, on the first read only. If there are fewer
        // lines, the extra readLine calls just return null.
        if (!headerSkipped) {
            for (int i = 0; i < skipLines; i++) {
                reader.readLine();
            }
            headerSkipped = true;
        }

        String line = reader.readLine();
        if (line == null) {
            hasMoreLines = false;
        }

        return !hasMoreLines ? null : line;
    }

    private String[] parseLine(String line) throws IOException {
        if (line == null)
            return null;

        List<String> tokens = new ArrayList<String>();
        StringBuffer token = new StringBuffer();
        boolean inQuotes = false;
        do {
            if (inQuotes) {
                // continuing a quoted section, reappend newline
                token.append("\n");
                // If input ends inside an open quote, the loop stops and the partial field becomes
                // the last token.
                line = readLine();
                if (line == null)
                    break;
            }
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (c == quoteChar) {
                    // Inside quotes a doubled quote char gives one literal quote, so "a""b" yields
                    // a"b. The index skips the second quote.
                    if (inQuotes //we are in quote
                            && line.length() > (i + 1) //there are more characters
                            && line.charAt(i + 1) == quoteChar) { //next one is quote
                        token.append(line.charAt(i + 1));
                        i++;
                    } else {
                        // Any other quote char toggles the quoting state. Quotes that open or
                        // close a field are not copied into it.
                        inQuotes = !inQuotes;
                        // the tricky case of an embedded quote in the middle: a,bc"d"ef,g
                        if (i > 2 //not on the begining of the line
                                && line.charAt(i - 1) != this.separator //not at the begining of an escape sequence
                                && line.length() > (i + 1) &&
                                line.charAt(i + 1) != this.separator //not at the End of an escape sequence
                                ) {
                            token.append(c);
                        }
                    }
                } else if (c == separator && !inQuotes) {
                    // A separator ends a token only outside quotes. Inside quotes it is kept as
                    // text.
                    tokens.add(token.toString());
                    token = new StringBuffer(); // start work on next token
                } else {
                    token.append(c);
                }
            }
        } while (inQuotes);
        // The last token is always added, so a line with n separators gives n+1 fields and an
        // empty line gives one empty field.
        tokens.add(token.toString());
        return tokens.toArray(new String[0]);
    }
}
