/*
 * Stand-in for the report server that the program's default path /loco_srv.php stands for. It reads
 * the POST body as DataOutputStream.writeUTF wrote it, checks the <reports> account (phone number,
 * e-mail and sid) against an accounts file of "phone,email,password" lines, prints each report
 * and answers <ans code="0"/> with <add c="locations" m="user messages"/>, or <ans code="1"/>
 * for an account it does not know.
 * Usage: java standin.ReportServer PORT ACCOUNTS_FILE
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpServer;

public final class ReportServer {

    public static HttpServer start(int port, final File accounts) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/loco_srv.php", exchange -> {
            String answer;
            try {
                answer = answer(new DataInputStream(exchange.getRequestBody()).readUTF(), accounts);
            } catch (Exception e) {
                System.out.println("bad request: " + e);
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("report server on port " + server.getAddress().getPort());
        return server;
    }

    static String answer(String xml, File accounts) throws Exception {
        Element reports = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        String phone = reports.getAttribute("phonenum");
        String email = reports.getAttribute("email");
        boolean known = false;
        for (String line : Files.readAllLines(accounts.toPath(), StandardCharsets.UTF_8)) {
            String[] account = line.trim().split(",");
            if (account.length == 3 && account[0].equals(phone) && account[1].equals(email)) {
                String sid = md5(account[2] + "," + md5(email) + "," + reports.getAttribute("time"));
                known |= sid.equals(reports.getAttribute("sid"));
            }
        }
        if (!known) {
            System.out.println("refused reports from " + phone + " / " + email);
            return "<?xml version=\"1.0\"?><response><ans code=\"1\"/></response>";
        }
        NodeList locations = reports.getElementsByTagName("location");
        int messages = 0;
        for (int i = 0; i < locations.getLength(); i++) {
            Element location = (Element) locations.item(i);
            String message = location.getTextContent().trim();
            messages += message.isEmpty() ? 0 : 1;
            System.out.println("report from " + phone + ": date=" + location.getAttribute("date") + " code="
                    + location.getAttribute("code") + " lat=" + location.getAttribute("lat") + " long="
                    + location.getAttribute("long") + " alt=" + location.getAttribute("alt") + " spd="
                    + location.getAttribute("spd") + (message.isEmpty() ? "" : " message=" + message));
        }
        return "<?xml version=\"1.0\"?><response><ans code=\"0\"/><add c=\"" + locations.getLength() + "\" m=\""
                + messages + "\"/></response>";
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
