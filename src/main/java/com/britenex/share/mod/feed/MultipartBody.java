/*
 * Builds a multipart request body in memory. The meta string goes first. Each field or file then
 * becomes a part introduced by the boundary line and a Content-Type header, and toByteArray
 * appends the closing boundary. Strings are encoded as ISO-8859-1. Checked exceptions from
 * encoding or I/O escape undeclared through sneakyThrow.
 */
package com.britenex.share.mod.feed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class MultipartBody {
    private ByteArrayBuffer body = new ByteArrayBuffer(0);
    private String boundary;

    public MultipartBody(String meta, String boundary) {
        // Stored with a leading CRLF and dashes, so each part header and the closing marker start
        // a new line. For boundary "xyz", a text/plain field begins "\r\n--xyz\r\nContent-Type:
        // text/plain\r\n\r\n".
        this.boundary = "\r\n--" + boundary;
        append(meta);
    }

    public void addField(String data, String contentType) {
        String s = partHeader(contentType) + data;
        append(s);
    }

    public void addFile(File file, String contentType) throws IOException {
        append(partHeader(contentType));

        // Read file
        InputStream inst = new FileInputStream(file);
        // The whole file is held in memory. The loop keeps reading because one read may return
        // fewer bytes than asked.
        byte[] loaded = new byte[(int)file.length()];
        int s = 0;
        try {
            while (s < loaded.length) {
                int n = inst.read(loaded, s, loaded.length - s);
                if (n < 0) {
                    break;
                }
                s += n;
            }
            // Raised if the stream ends early; the part header was already appended before reading
            // began.
            if (s < loaded.length) {
                throw new IOException("Could not completely read file " + file.getName());
            }
        } finally {
            inst.close();
        }

        append(loaded);
    }

    public byte[] toByteArray() {
        try {
            ByteArrayBuffer allByteBuff = new ByteArrayBuffer(0);

            byte[] summaryBody = this.body.toByteArray();
            // The body is only read here, so parts can still be added and the method called again.
            byte[] result = (this.boundary + "--").getBytes("ISO-8859-1");

            allByteBuff.append(summaryBody, 0, summaryBody.length);
            allByteBuff.append(result, 0, result.length);

            return allByteBuff.toByteArray();
        } catch (Throwable tr) {
            throw sneakyThrow(tr);
        }
    }

    private String partHeader(String mime) {
        return boundary + "\r\n" +
               "Content-Type: " + mime + "\r\n" +
               "\r\n";
    }

    private void append(Object data) {
        try {
            byte[] buf = null;

            if (data instanceof String) {
                buf = ((String)data).getBytes("ISO-8859-1");
            } else if (data instanceof byte[]) {
                buf = (byte[])data;
            }

            // Data that is neither a String nor a byte array, including null, adds nothing.
            if (buf != null) {
                body.append(buf, 0, buf.length);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
