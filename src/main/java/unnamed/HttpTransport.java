/*
 * Posts a text value to one fixed HTTP endpoint and turns the response into a ServerReply. Each
 * send() opens a connection, writes the body, checks the status and, for short OK responses,
 * parses the body; its finally block then closes everything, so no connection outlives a call.
 * Failures come out as TransportException, or as ConnectionFailedException when the connection
 * cannot be opened.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class HttpTransport {
    /**
     * reference for sending data
     */
    private HttpConnection sc;

    private InputStream input;
    private DataOutputStream out;

    /**
     * True while no connection is open; send() opens one only then, and close() returns early
     * while it is set.
     */
    private boolean closed;

    private String host;
    private int port;
    private String path;

    public HttpTransport(String host, int port, String path) {
        this.host = host;
        this.port = port;
        this.path = path;
        // Starts closed so that the first send() builds the connection.
        closed = true;
        Logger.logDefault("endpoint created");
    }

    /**
     * @param data transfer data
     * @return parsed response
     */
    public ServerReply send(TextValue data, boolean debug) {
        // Null data or null content is rejected before any connection is opened.
        if (data == null) {
            throw new TransportException("Can't transfer null msg");
        }
        if (data.getValue() == null) {
            throw new TransportException("Can't transfer msg with null content.");
        }
        ServerReply reply = null;

        //connect:
        if (closed) {
            Logger.log("init", 500);
            // Cleared before opening so that close() after a failure does its work instead of
            // returning early.
            closed = false;
            StringBuffer url = new StringBuffer();
            url.append("http://");
            url.append(host);
            // A port of zero or less is left out, so the URL is the scheme, the host, an optional
            // ':' and port, then the path.
            if (port > 0) {
                url.append(':');
                url.append(port);
            }
            url.append(path);
            try {
                Logger.log("Contacting host:" + url.toString(), 500);
                sc = (HttpConnection) Connector.open(url.toString());
                sc.setRequestMethod(HttpConnection.POST);
                sc.setRequestProperty("User-Agent", "Profile/MIDP-1.0" + " Configuration/CLDC-1.0");
                sc.setRequestProperty("Content-Language", "en-US");
                sc.setRequestProperty("Content-type", "text/plain; charset=utf-8");
            } catch (Exception ioe) {
                Logger.log("init failed: " + ioe.getMessage(), 500);
                // sc may still be null here; close() skips it in that case.
                close();
                throw new ConnectionFailedException(ioe.getMessage());
            }
        }


        //send:
        try {
            if (sc == null) {
                throw new TransportException("sc is null");
            }
            String val = data.getValue();
            // The body is encoded once, as writeUTF does with its two-byte length prefix, and its
            // length is the Content-Length.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            new DataOutputStream(body).writeUTF(val);
            // E.g. a 10-character ASCII value gives 12 bytes: two length bytes plus ten.
            sc.setRequestProperty("Content-Length", Integer.toString(body.size()));
            out = new DataOutputStream(sc.openOutputStream());
            Logger.log("sending data....", 500);
            out.write(body.toByteArray());
            Logger.log("parsing resp", 500);
            input = new DataInputStream(sc.openInputStream());

            // Bytes available just after the input is opened; this count, not the full body
            // length, decides whether the body is parsed.
            int actualRsp = input.available();
            int rc = sc.getResponseCode();
            // Any status other than 200 gives a bare ServerResponse with status 709, and the body
            // is not read.
            if (rc != HttpConnection.HTTP_OK) {
                reply = new ServerResponse();
                reply.setStatus(709);
            } else {
                // An OK response with 1024 or more bytes available is only logged, and null is
                // returned.
                if (actualRsp < 1024) {
                    reply = ResponseParser.parse(input, debug);
                } else {
                    Logger.log("INCORRECT (TOO LONG) response from server!!", 500);
                }
            }
            // Size estimate stored in the reply: available bytes plus one and a half times the
            // value length plus 100; e.g. 200 bytes available and a 40-character value give 200 +
            // 60 + 100 = 360.
            final int actual = (int) (actualRsp + val.length() * 1.5 + 100);
            if (reply != null) {
                reply.setValue(actual);
                Logger.log(reply.toString(), 500);
            }
            Logger.log("finished sending", 500);
        } catch (ConnectionNotFoundException nf) {
            nf.printStackTrace();
            throw new TransportException(nf.getMessage());
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new TransportException(ioe.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            throw new TransportException("[fatal] " + e.getMessage());
        } finally {
            // Runs on success and on failure, so the next send() always opens a new connection.
            this.close();
        }

        //ok
        return reply;
    }

    public void close() {
        if (closed) {
            return;
        }

        closed = true;

        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Returning here inside the try still leaves closed set to true.
            if (sc == null) {
                return;
            }
            sc.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
