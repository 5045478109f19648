/*
 * Stand-in for the app's XMPP server (not a real one): port 5222 at every name the app uses for it
 * (CommonMap.XMPPSERVERADDRESS), written from what SmackRunnable's Smack client sends: the stream with STARTTLS
 * required (RFC 6120: TLS on the same socket with the stand-ins' certificate, standin.p12), then SASL PLAIN,
 * in-band registration (jabber:iq:register), bind, session, ping, the roster, presence, and messages routed by JID.
 * Accounts and logged-in phones are kept in memory. A device stand-in sends its unprompted report to the phones
 * logged in here (toPhones): the kit does not know which phone opened its window, since the relay hands it
 * "__target__" in place of the phone's id.
 */
package hosts;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public final class Xmpp {

    public static final int PORT = 5222;
    private static final String STANZAS = "urn:ietf:params:xml:ns:xmpp-stanzas";

    /** Registered accounts: password by user name. */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    /** Streams with a bound resource. */
    private static final List<Session> BOUND = new CopyOnWriteArrayList<>();
    private static SSLContext tls;

    private Xmpp() {
    }

    /** Starts the server; STARTTLS runs with the stand-ins' server context (StandIns.serverContext). */
    static void start(SSLContext serverContext) throws Exception {
        tls = serverContext;
        ServerSocket server = new ServerSocket(PORT, 64, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Session session = new Session(server.accept());
                    Thread stream = new Thread(session::serve, "xmpp-stream");
                    stream.setDaemon(true);
                    stream.start();
                } catch (Exception e) {
                    return;
                }
            }
        }, "xmpp-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** A device's chat message from <mac>@<domain>/device to every phone logged in. */
    public static void toPhones(String deviceMac, String body) {
        for (Session s : BOUND) {
            El message = new El("message", null);
            message.attrs.put("type", "chat");
            message.attrs.put("id", UUID.randomUUID().toString());
            message.attrs.put("from", deviceMac + "@" + s.domain + "/device");
            message.attrs.put("to", s.jid());
            El text = new El("body", null);
            text.text = body;
            message.children.add(text);
            s.send(message.xml());
        }
    }

    /** One client's stream. */
    private static final class Session {
        private Socket socket;
        private String domain = "cloud.example";
        private String user;
        private String resource;

        Session(Socket socket) {
            this.socket = socket;
        }

        String jid() {
            return user + "@" + domain + "/" + resource;
        }

        void serve() {
            try (Socket s = socket; InputStream in = s.getInputStream()) {
                XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(in, "UTF-8");
                while (r.hasNext()) {
                    int event = r.next();
                    if (event == XMLStreamConstants.START_ELEMENT && "stream".equals(r.getLocalName())) {
                        open(r.getAttributeValue(null, "to"));
                    } else if (event == XMLStreamConstants.START_ELEMENT && "starttls".equals(r.getLocalName())) {
                        // The client sends nothing more until it has the answer: TLS, then a new stream over it.
                        send("<proceed xmlns='urn:ietf:params:xml:ns:xmpp-tls'/>");
                        r = XMLInputFactory.newFactory().createXMLStreamReader(secure().getInputStream(), "UTF-8");
                    } else if (event == XMLStreamConstants.START_ELEMENT) {
                        El stanza = El.read(r);
                        if (Boolean.getBoolean("hosts.trace")) {
                            System.err.println("[hosts] xmpp " + stanza.xml());
                        }
                        handle(stanza);
                    } else if (event == XMLStreamConstants.END_ELEMENT) {
                        send("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                BOUND.remove(this);
            }
        }

        private void open(String to) {
            if (to != null && !to.isEmpty()) {
                domain = to;
            }
            String features = !(socket instanceof SSLSocket)
                    ? "<starttls xmlns='urn:ietf:params:xml:ns:xmpp-tls'><required/></starttls>"
                    : user == null
                    ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
                    + "<register xmlns='http://jabber.org/features/iq-register'/>"
                    : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>"
                    + "<session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session>";
            send("<?xml version='1.0' encoding='UTF-8'?><stream:stream xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' from='" + El.escape(domain) + "' id='"
                    + UUID.randomUUID() + "' version='1.0' xml:lang='en'><stream:features>" + features
                    + "</stream:features>");
        }

        private void handle(El stanza) {
            switch (stanza.name) {
                case "auth":
                    auth(stanza);
                    break;
                case "iq":
                    iq(stanza);
                    break;
                case "message":
                case "presence":
                    // Presence with no addressee goes to no one: the phones have no contacts here.
                    if (user != null && resource != null && stanza.attrs.get("to") != null) {
                        route(stanza);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * SASL PLAIN: "authzid \0 user \0 password" against the accounts kept. An unknown user gets no answer, as
         * from the server the app was written for: its Smack client times out waiting for the authentication, which
         * SmackRunnable takes as a new phone and registers.
         */
        private void auth(El auth) {
            String[] plain = "PLAIN".equals(auth.attrs.get("mechanism"))
                    ? new String(Base64.getDecoder().decode(auth.text.trim()), StandardCharsets.UTF_8).split("\0", -1)
                    : new String[0];
            if (plain.length == 3 && !ACCOUNTS.containsKey(plain[1])) {
                return;
            }
            if (plain.length == 3 && plain[2].equals(ACCOUNTS.get(plain[1]))) {
                user = plain[1];
                send("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
            } else {
                send("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><" + (plain.length == 3 ? "not-authorized"
                        : "invalid-mechanism") + "/></failure>");
            }
        }

        private void iq(El iq) {
            String type = iq.attrs.get("type");
            El query = iq.children.isEmpty() ? null : iq.children.get(0);
            if (query == null || "result".equals(type) || "error".equals(type)) {
                return;
            }
            El reply = new El("iq", null);
            reply.attrs.put("type", "result");
            reply.attrs.put("id", iq.attrs.get("id"));
            reply.attrs.put("from", iq.attrs.get("to"));
            String ns = query.ns == null ? "" : query.ns;
            if ("jabber:iq:register".equals(ns)) {
                register(type, query, reply);
            } else if (user == null) {
                error(reply, "auth", "not-authorized");
            } else if ("urn:ietf:params:xml:ns:xmpp-bind".equals(ns)) {
                El wanted = query.child("resource");
                resource = wanted != null && !wanted.text.isEmpty() ? wanted.text : UUID.randomUUID().toString();
                for (Session s : BOUND) {
                    if (s != this && s.jid().equals(jid())) {
                        s.close();
                    }
                }
                BOUND.add(this);
                El bind = reply.add("bind", ns);
                bind.add("jid", null).text = jid();
            } else if ("jabber:iq:roster".equals(ns) && "get".equals(type)) {
                reply.add("query", ns);
            } else if (!"urn:ietf:params:xml:ns:xmpp-session".equals(ns) && !"urn:xmpp:ping".equals(ns)) {
                error(reply, "cancel", "service-unavailable");
            }
            if (user != null && resource != null) {
                reply.attrs.put("to", jid());
            }
            send(reply.xml());
        }

        /** In-band registration: the fields asked for, then a new account (a name taken is a conflict). */
        private void register(String type, El query, El reply) {
            El fields = reply.add("query", "jabber:iq:register");
            if ("get".equals(type)) {
                fields.add("instructions", null).text = "Choose a user name and password.";
                fields.add("username", null);
                fields.add("password", null);
                return;
            }
            El name = query.child("username");
            El password = query.child("password");
            if (name == null || password == null || name.text.isEmpty()) {
                error(reply, "modify", "not-acceptable");
            } else if (ACCOUNTS.putIfAbsent(name.text, password.text) != null) {
                error(reply, "cancel", "conflict");
            }
        }

        private static void error(El reply, String type, String condition) {
            reply.attrs.put("type", "error");
            reply.children.clear();
            El error = reply.add("error", null);
            error.attrs.put("type", type);
            error.add(condition, STANZAS);
        }

        /** A stanza to a bare JID goes to each of that user's streams, to a full JID to that stream alone. */
        private void route(El stanza) {
            String to = stanza.attrs.get("to");
            String bare = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
            stanza.attrs.put("from", jid());
            String xml = stanza.xml();
            for (Session s : BOUND) {
                if ((s.user + "@" + s.domain).equalsIgnoreCase(bare) && (to.equals(bare) || to.equals(s.jid()))) {
                    s.send(xml);
                }
            }
        }

        /** TLS as the server on the stream's socket, with the stand-ins' certificate. */
        private synchronized Socket secure() throws Exception {
            SSLSocket secured = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, socket.getPort(), true);
            secured.setUseClientMode(false);
            secured.startHandshake();
            socket = secured;
            return secured;
        }

        synchronized void send(String xml) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            BOUND.remove(this);
            try {
                socket.close();
            } catch (Exception ignored) {
                // closed already
            }
        }
    }

    /** One element of a stanza: its name, namespace when it declares one, attributes, text and children. */
    private static final class El {
        final String name;
        final String ns;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<El> children = new ArrayList<>();
        String text = "";

        El(String name, String ns) {
            this.name = name;
            this.ns = ns;
        }

        /** Reads the element the reader stands on, through its end. */
        static El read(XMLStreamReader r) throws Exception {
            El e = new El(r.getLocalName(), r.getNamespaceURI());
            for (int i = 0; i < r.getAttributeCount(); i++) {
                String prefix = r.getAttributePrefix(i);
                e.attrs.put(prefix == null || prefix.isEmpty() ? r.getAttributeLocalName(i)
                        : prefix + ":" + r.getAttributeLocalName(i), r.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            while (true) {
                int event = r.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    e.children.add(read(r));
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
                    text.append(r.getText());
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    e.text = text.toString();
                    return e;
                }
            }
        }

        El child(String childName) {
            for (El c : children) {
                if (c.name.equals(childName)) {
                    return c;
                }
            }
            return null;
        }

        El add(String childName, String childNs) {
            El c = new El(childName, childNs);
            children.add(c);
            return c;
        }

        /** The element as XML; its namespace is written where it differs from the stream's (jabber:client). */
        String xml() {
            StringBuilder b = new StringBuilder("<").append(name);
            if (ns != null && !ns.isEmpty() && !"jabber:client".equals(ns)) {
                b.append(" xmlns='").append(escape(ns)).append('\'');
            }
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                if (a.getValue() != null) {
                    b.append(' ').append(a.getKey()).append("='").append(escape(a.getValue())).append('\'');
                }
            }
            if (children.isEmpty() && text.isEmpty()) {
                return b.append("/>").toString();
            }
            b.append('>').append(escape(text));
            for (El c : children) {
                b.append(c.xml());
            }
            return b.append("</").append(name).append('>').toString();
        }

        static String escape(String s) {
            return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
                    .replace("\"", "&quot;");
        }
    }
}
