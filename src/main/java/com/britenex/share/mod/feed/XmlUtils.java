/*
 * Helpers for reading DOM element text and attributes, and for reading an HTTP entity's content as
 * one string.
 */
package com.britenex.share.mod.feed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlUtils {
    public static String getText(Element e) {
        if (e == null) {
            return "";
        }

        // Only the first child counts: for <a>x<b/>y</a> this returns "x", and for <a><b/>x</a> it
        // returns "".
        Node n = e.getFirstChild();
        if (n instanceof CharacterData) {
            CharacterData cd = (CharacterData) n;
            return cd.getData();
        }

        return "";
    }

    public static String getAttribute(Element e, String attr) {
        return e.getAttribute(attr);
    }

    public static String readEntity(HttpEntity enty) {
        try {
            InputStream inst = enty.getContent();
            // Decoded with the platform default charset.
            BufferedReader buff = new BufferedReader(new InputStreamReader(inst));
            StringBuilder all = new StringBuilder();

            while (true) {
                String line = buff.readLine();
                if (line == null) {
                    break;
                }
                // Each line gets "\n", so CRLF endings become "\n". The result also ends with "\n"
                // even if the content did not.
                all.append(line + "\n");
            }
            buff.close();

            return all.toString();
        } catch (Throwable tr) {
            throw sneakyThrow(tr);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
