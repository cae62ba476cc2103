/*
 * Fetches a feed location over HTTP and reduces the result to an error code; the parsed document
 * is not kept, so callers read only errcode.
 */
package com.melvemex;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.xml.parsers.DocumentBuilderFactory;

public class RssFeed {
    public int errcode;

    // errcode 0 for an RSS document, 4 when the server has no feed for the code, 1 otherwise
    static RssFeed doRequest (String location) {
        RssFeed feed = new RssFeed();
        // Starting at 1 means any other status, such as 500, reports the generic failure.
        feed.errcode = 1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                feed.errcode = 4;
            }
            else if (status == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    String root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getTagName();
                    // Any other root element, such as html, leaves errcode at 1.
                    if (root.equals("rss")) { feed.errcode = 0; }
                }
            }
        } catch (Exception e) {
            feed.errcode = 1;
        }
        return feed;
    }
}
