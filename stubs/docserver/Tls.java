// Part of the stand-in for the document server that the app talks to (stubs/docserver): Tls.java.
package docserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import java.io.InputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.Principal;
import java.security.PrivateKey;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * The stand-in's HTTPS side: one self-signed certificate per process (for "localhost", the app's
 * default server names and the loopback addresses), made with the JDK alone, and a trust store holding it for the clients.
 */
final class Tls {
    private static SSLContext context;
    private static X509Certificate certificate;
    private static File trustStore;

    private Tls() {
    }

    private static KeyPair pair;

    /**
     * The key and certificate, made once per process: the keystore file is named by a system
     * property, so copies of this class in other class loaders (Robolectric sandboxes) reuse it.
     */
    private static synchronized void keys() throws Exception {
        if (pair != null) return;
        synchronized (System.class) {
            char[] pass = "changeit".toCharArray();
            String path = System.getProperty("docserver.keystore");
            KeyStore ks = KeyStore.getInstance("JKS");
            if (path != null && new File(path).isFile()) {
                try (InputStream in = new FileInputStream(path)) {
                    ks.load(in, pass);
                }
                certificate = (X509Certificate) ks.getCertificate("docserver");
                pair = new KeyPair(certificate.getPublicKey(), (PrivateKey) ks.getKey("docserver", pass));
                return;
            }
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(2048);
            KeyPair made = gen.generateKeyPair();
            certificate = selfSigned(made);
            ks.load(null, null);
            ks.setKeyEntry("docserver", made.getPrivate(), pass, new java.security.cert.Certificate[]{certificate});
            File f = File.createTempFile("docserver-key", ".jks");
            f.deleteOnExit();
            try (OutputStream out = new FileOutputStream(f)) {
                ks.store(out, pass);
            }
            System.setProperty("docserver.keystore", f.getAbsolutePath());
            pair = made;
        }
    }

    static synchronized SSLContext context() throws Exception {
        if (context == null) {
            keys();
            // the default provider (the JDK's, or Conscrypt under Robolectric) with managers of our
            // own, so that no default trust manager is built (and cached) here
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(new KeyManager[]{new OneKey(pair.getPrivate(), certificate)}, new TrustManager[]{new NoClients()}, null);
            context = ctx;
        }
        return context;
    }

    /** The server asks for no client certificate and trusts none. */
    private static final class NoClients implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("client certificates are not taken");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            throw new CertificateException("not a client");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /** Serves the one key and certificate whatever is asked. */
    private static final class OneKey extends X509ExtendedKeyManager {
        private final PrivateKey key;
        private final X509Certificate cert;

        OneKey(PrivateKey key, X509Certificate cert) {
            this.key = key;
            this.cert = cert;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return new String[]{"docserver"};
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return "docserver";
        }

        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return "docserver";
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return new X509Certificate[]{cert};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return key;
        }
    }

    /**
     * TLS over a socket whose first byte was already read (to tell TLS from plain HTTP), done with
     * an SSLEngine so that any provider serves.
     */
    static final class Channel {
        private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);
        private final SSLEngine engine;
        private final InputStream rawIn;
        private final OutputStream rawOut;
        private ByteBuffer netIn, appIn, netOut;

        Channel(InputStream rawIn, OutputStream rawOut, byte first) throws Exception {
            this.rawIn = rawIn;
            this.rawOut = rawOut;
            engine = context().createSSLEngine();
            engine.setUseClientMode(false);
            SSLSession session = engine.getSession();
            netIn = ByteBuffer.allocate(session.getPacketBufferSize() + 1024);
            netIn.put(first).flip();
            appIn = ByteBuffer.allocate(session.getApplicationBufferSize() + 1024);
            appIn.flip();
            netOut = ByteBuffer.allocate(session.getPacketBufferSize() + 1024);
        }

        final InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                while (!appIn.hasRemaining()) {
                    if (!fill()) return -1;
                }
                int n = Math.min(len, appIn.remaining());
                appIn.get(b, off, n);
                return n;
            }
        };

        final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer src = ByteBuffer.wrap(b, off, len);
                while (src.hasRemaining()) {
                    if (engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK) runTasks();
                    else wrap(src);
                }
            }

            @Override
            public void flush() throws IOException {
                rawOut.flush();
            }
        };

        /** Unwraps until there is application data; false at the end of the stream. */
        private boolean fill() throws IOException {
            for (; ; ) {
                SSLEngineResult.HandshakeStatus hs = engine.getHandshakeStatus();
                if (hs == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                    runTasks();
                    continue;
                }
                if (hs == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                    wrap(EMPTY);
                    rawOut.flush();
                    continue;
                }
                appIn.compact();
                SSLEngineResult res;
                try {
                    res = engine.unwrap(netIn, appIn);
                } finally {
                    appIn.flip();
                }
                switch (res.getStatus()) {
                    case BUFFER_UNDERFLOW:
                        if (!readNet()) return false;
                        break;
                    case BUFFER_OVERFLOW:
                        ByteBuffer bigger = ByteBuffer.allocate(appIn.capacity() * 2);
                        bigger.put(appIn).flip();
                        appIn = bigger;
                        break;
                    case CLOSED:
                        return appIn.hasRemaining();
                    default:
                        if (appIn.hasRemaining()) return true;
                }
            }
        }

        private boolean readNet() throws IOException {
            netIn.compact();
            if (!netIn.hasRemaining()) {
                ByteBuffer bigger = ByteBuffer.allocate(netIn.capacity() * 2);
                netIn.flip();
                bigger.put(netIn);
                netIn = bigger;
            }
            int n = rawIn.read(netIn.array(), netIn.position(), netIn.remaining());
            if (n > 0) netIn.position(netIn.position() + n);
            netIn.flip();
            return n > 0;
        }

        private void wrap(ByteBuffer src) throws IOException {
            netOut.clear();
            SSLEngineResult res = engine.wrap(src, netOut);
            if (res.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                netOut = ByteBuffer.allocate(netOut.capacity() * 2);
                return;
            }
            netOut.flip();
            rawOut.write(netOut.array(), 0, netOut.limit());
            if (res.getStatus() == SSLEngineResult.Status.CLOSED && src.hasRemaining()) {
                throw new SocketException("TLS closed");
            }
        }

        private void runTasks() {
            for (Runnable task = engine.getDelegatedTask(); task != null; task = engine.getDelegatedTask()) task.run();
        }
    }

    /** A JKS trust store (password "changeit") that trusts the stand-in's certificate. */
    static synchronized File trustStore() throws Exception {
        if (trustStore == null) {
            keys();
            KeyStore ts = KeyStore.getInstance("JKS");
            ts.load(null, null);
            ts.setCertificateEntry("docserver", certificate);
            File f = File.createTempFile("docserver-trust", ".jks");
            f.deleteOnExit();
            try (OutputStream out = new FileOutputStream(f)) {
                ts.store(out, "changeit".toCharArray());
            }
            trustStore = f;
        }
        return trustStore;
    }

    private static X509Certificate selfSigned(KeyPair pair) throws Exception {
        byte[] alg = seq(oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{5, 0});
        byte[] name = seq(tlv(0x31, seq(oid(2, 5, 4, 3), tlv(0x0c, "docserver stand-in".getBytes(StandardCharsets.UTF_8)))));
        long now = System.currentTimeMillis();
        byte[] validity = seq(time(new Date(now - 86400000L)), time(new Date(now + 3650L * 86400000L)));
        ByteArrayOutputStream san = new ByteArrayOutputStream();
        // localhost and the app's default server names, which the tests' hosts file points here
        for (String host : new String[]{"localhost", "default-server.example", "cloud-server.example"}) {
            san.write(tlv(0x82, host.getBytes(StandardCharsets.US_ASCII)));
        }
        Set<String> seen = new LinkedHashSet<>();
        Set<InetAddress> addresses = new LinkedHashSet<>();
        addresses.add(InetAddress.getLoopbackAddress());
        try {
            for (InetAddress a : InetAddress.getAllByName("localhost")) addresses.add(a);
        } catch (IOException ignored) {
        }
        for (InetAddress a : addresses) {
            if (seen.add(a.getHostAddress())) san.write(tlv(0x87, a.getAddress()));
        }
        byte[] extensions = tlv(0xa3, seq(seq(oid(2, 5, 29, 17), tlv(0x04, seq(san.toByteArray())))));
        byte[] tbs = seq(tlv(0xa0, tlv(0x02, new byte[]{2})), tlv(0x02, BigInteger.valueOf(now).toByteArray()), alg, name,
                validity, name, pair.getPublic().getEncoded(), extensions);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] sig = signer.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] der = seq(tbs, alg, tlv(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    private static byte[] time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return tlv(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] oid(int... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(parts[0] * 40 + parts[1]);
        for (int i = 2; i < parts.length; i++) {
            int v = parts[i];
            int len = 0;
            for (int t = v; t > 0 || len == 0; t >>>= 7) len++;
            for (int k = len - 1; k >= 0; k--) out.write(((v >>> (7 * k)) & 0x7f) | (k > 0 ? 0x80 : 0));
        }
        return tlv(0x06, out.toByteArray());
    }

    private static byte[] seq(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return tlv(0x30, out.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int len = value.length;
        if (len < 128) {
            out.write(len);
        } else {
            int n = len > 0xffff ? 3 : len > 0xff ? 2 : 1;
            out.write(0x80 | n);
            for (int k = n - 1; k >= 0; k--) out.write((len >>> (8 * k)) & 0xff);
        }
        out.write(value, 0, len);
        return out.toByteArray();
    }
}
