/*
 * Performs a blocking HTTP GET and returns the body as a string, or the literal "Nodata" on any
 * exception, unhandled status or unfollowed redirect. fetch opens the connection and checks the
 * status. For a 302 it decodes the Location header and follows it once. readBody then reads the
 * stream and closes both the stream and the connection. Because fetch is synchronized, one
 * instance runs one request at a time.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Utility class for performing HTTP GET requests.
 *
 * Handles basic redirect handling and returns the response body as a string.
 */
final class HttpFetcher {

    protected final synchronized String fetch(String url) {

        HttpConnection httpConnection = null;
        try {
            httpConnection = (HttpConnection) Connector.open(url);

        } catch (Exception e) {

            return "Nodata";
        }
        try {


            if (httpConnection.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP) {
                String NewUrl = httpConnection.getHeaderField("Location");
                System.out.println("Actual URL 302 : " + NewUrl.trim());
                // The header value is plus- and percent-decoded before the prefix check, so an
                // encoded "http%3A//" target still passes.
                NewUrl = urlDecode(NewUrl);
                if (NewUrl.startsWith("http://")) {


                    try {
                        // The first connection is closed before the redirect target is opened, so
                        // only one connection is held at a time.
                        if (httpConnection != null) {
                            httpConnection.close();
                            httpConnection=null;

                        }

                        httpConnection = (HttpConnection) Connector.open(NewUrl);

                    } catch (Exception e) {

                        if (httpConnection != null)
                            httpConnection.close();
                        return "Nodata";
                    }
                    String result = readBody(httpConnection);
                    if (httpConnection != null)
                        httpConnection.close();
                    return result;
                } else {
                    System.out.println("**********Please correct the URL*************");
                    if (httpConnection != null)
                        httpConnection.close();
                    return "Nodata";
                }
            } else if (httpConnection.getResponseCode() == HttpConnection.HTTP_OK) {
                String result = readBody(httpConnection);
                if (httpConnection != null)
                    httpConnection.close();
                return result;
            }
            httpConnection.close();
            return "Nodata";
        } catch (Exception ignored) {

            try {
                if (httpConnection != null)
                    httpConnection.close();
            } catch (IOException e) {
            }
            return "Nodata";

        }
    }

    /**
     * Each byte read becomes one char, so only single-byte text comes through unchanged. With a
     * known Content-Length it reads exactly that many bytes, skipping -1 results instead of
     * stopping. Otherwise it reads until end of stream. The connection is closed here before
     * returning.
     */
    private String readBody(HttpConnection httpConnection) {
        try {
            System.out.println("New Update URL: " + httpConnection.getURL());
            StringBuffer buffer = new StringBuffer();
            InputStream s;
            try {
                s = httpConnection.openInputStream();
            } catch (IOException e) {

                if (httpConnection != null)
                    httpConnection.close();
                return "Nodata";
            }
            try {
                long length;
                int chr;
                if ((length = httpConnection.getLength()) != -1) {
                    for (int i = 0; i < length; i++) {
                        if ((chr = s.read()) != -1) {
                            buffer.append((char) chr);
                        }
                    }
                } else {

                    while ((chr = s.read()) != -1) {
                        s.available();
                        buffer.append((char) chr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                s.close();
                httpConnection.close();
                return "Nodata";
            }
            if (s != null) {
                s.close();
            }
            if (httpConnection != null)
                httpConnection.close();
            System.out.println("");
            System.out.println("Succseffully Response from Server::" + buffer.toString());
            return buffer.toString();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
            return "Nodata";
        } catch (SecurityException e) {
            e.printStackTrace();
            return "Nodata";
        } catch (IOException e) {
            e.printStackTrace();
            return "Nodata";
        } catch (Exception e) {
            e.printStackTrace();
            return "Nodata";
        }
    }

    /**
     * Turns "+" into a space and each "%XY" into the byte with hex value XY, e.g. "a%20b+c" gives
     * "a b c". The bytes are turned back into a string with the platform default encoding. A "%"
     * without two following characters throws, and fetch's outer catch turns that into "Nodata".
     */
    private static synchronized String urlDecode(String str) {
        ByteArrayOutputStream b = new ByteArrayOutputStream(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '+') {
                b.write(' ');
            } else if (c == '%') {
                int d = Character.digit(str.charAt(++i), 16);
                d = (d << 4) + Character.digit(str.charAt(++i), 16);
                b.write(d);
            } else {
                b.write(c);
            }
        }
        return b.toString();
    }


}
