/*
 * Stand-in for the agent of the operator's Wi-Fi device (TCP, port 8858 on the device), as
 * agent/ClientSocket speaks to it: one connection per request, DataOutputStream values (String as
 * writeUTF, Integer as writeInt, Byte as writeByte); the reply is a status byte (1 = success)
 * followed by the answer; the client then writes one zero byte and closes.
 *   byte 0, int 65584, cid, mac, ip          -> 1, UTF device_id (a stable hash of cid and mac;
 *                                               a user's cid ties that device to the user)
 *   byte 0, int 65558, phone, mac, ip        -> 1, long flow bytes the server holds for that phone's user
 *   byte 0, int 65561, phone, cid, "", int s -> 1 after setting that user's auto-exchange switch (1 on / 2 off)
 * Anything else, or an unknown phone, is answered with status 0. The client skips null values
 * rather than sending them, so a value that does not arrive in time is taken as missing.
 */
package cn.selraren.qm.stub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DeviceAgent {

    static final int GET_DEVICE_ID = 65584;
    static final int GET_FLOW = 65558;
    static final int SET_AUTO_EXCHANGE = 65561;

    private final StubServer server;
    private final ServerSocket socket;

    DeviceAgent(StubServer server, InetAddress address, int port) throws IOException {
        this.server = server;
        this.socket = new ServerSocket(port, 50, address);
        Thread accept = new Thread(this::acceptLoop, "stub-device-agent");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client), "stub-device-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed, or one failed accept: the loop checks which
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            in.readByte();
            int message = in.readInt();
            // the client flushes the whole request at once: what is not there shortly is missing
            s.setSoTimeout(500);
            if (message == GET_DEVICE_ID) {
                String cid = readUtf(in);
                String mac = readUtf(in);
                readUtf(in);
                if (cid == null || cid.isEmpty()) {
                    out.writeByte(0);
                } else {
                    String deviceId = deviceId(cid, mac);
                    server.deviceIssued(cid, deviceId);
                    out.writeByte(1);
                    out.writeUTF(deviceId);
                }
            } else if (message == GET_FLOW) {
                String phone = readUtf(in);
                readUtf(in);
                readUtf(in);
                Long flow = server.flowForPhone(phone);
                if (flow == null) {
                    out.writeByte(0);
                } else {
                    out.writeByte(1);
                    out.writeLong(flow);
                }
            } else if (message == SET_AUTO_EXCHANGE) {
                String phone = readUtf(in);
                readUtf(in);
                readUtf(in);
                int state;
                try {
                    state = in.readInt();
                } catch (IOException e) {
                    state = 0;
                }
                out.writeByte(server.autoExchangeForPhone(phone, state) ? 1 : 0);
            } else {
                out.writeByte(0);
            }
            out.flush();
            s.setSoTimeout(2000);
            try {
                in.readByte();
            } catch (IOException ignored) {
                // the client may close without its trailing zero
            }
        } catch (IOException e) {
            // a broken connection ends this request only
        }
    }

    private static String readUtf(DataInputStream in) {
        try {
            return in.readUTF();
        } catch (IOException e) {
            // a timeout here means the client sent no such value
            return null;
        }
    }

    /** The device id for a client: the same for the same cid and MAC. */
    static String deviceId(String cid, String mac) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1")
                    .digest((cid + "|" + (mac == null ? "" : mac)).getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder("dev");
            for (int i = 0; i < 8; i++) {
                id.append(String.format("%02x", hash[i]));
            }
            return id.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
