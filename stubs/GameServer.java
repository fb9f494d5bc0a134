/*
 * STAND-IN for the game's server, which is not part of this project. It holds no game logic and
 * no fixed answers: it listens on loopback, speaks the client's frame format (type byte, 16-bit
 * length, payload) and its XOR key scheme, prints every packet the client sends (type and payload
 * as hex, decrypted), and plays a scenario file, one step a line:
 *   key 3 9 27 4      send the key frame (type -27, payload = the key bytes), then encrypt both ways
 *   expect -4         wait until the client sends a packet of that type
 *   send -1 b:10      send a frame; fields: b: byte, s: short, i: int, z: boolean (true/false or 1/0),
 *                     u: UTF string ("quoted" when it holds spaces), x: raw hex bytes
 *   sleep 500         wait that many milliseconds
 *   close             close this client's connection
 * Lines starting with # are comments. Every accepted connection plays the scenario from the top.
 * Run: java stubs/GameServer.java <port> <scenario>
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class GameServer {
    static final byte KEY_FRAME = -27;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        List<String> steps = Files.readAllLines(Paths.get(args[1]));
        try (ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress())) {
            System.out.println("listening on " + server.getLocalSocketAddress());
            while (true) {
                Socket socket = server.accept();
                System.out.println("client connected");
                new Session(socket, steps).start();
            }
        }
    }

    static final class Session extends Thread {
        final Socket socket;
        final List<String> steps;
        final DataInputStream in;
        final DataOutputStream out;
        final LinkedList<Byte> received = new LinkedList<>();
        byte[] key;
        int sendPos, receivePos;

        Session(Socket socket, List<String> steps) throws IOException {
            this.socket = socket;
            this.steps = steps;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public void run() {
            Thread reader = new Thread(this::readLoop);
            reader.setDaemon(true);
            reader.start();
            try {
                for (String line : steps) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) continue;
                    if (!step(tokens(line))) break;
                }
            } catch (Exception e) {
                System.out.println("scenario stopped: " + e);
            }
        }

        boolean step(List<String> words) throws Exception {
            switch (words.get(0)) {
                case "key": {
                    byte[] k = new byte[words.size() - 1];
                    for (int i = 1; i < words.size(); i++) k[i - 1] = (byte) Integer.parseInt(words.get(i));
                    frame(KEY_FRAME, k);
                    synchronized (this) {
                        key = k;
                        sendPos = receivePos = 0;
                    }
                    System.out.println("sent key " + hex(k) + "; encryption on");
                    return true;
                }
                case "expect": {
                    byte type = (byte) Integer.parseInt(words.get(1));
                    synchronized (received) {
                        while (!received.remove((Byte) type)) {
                            if (socket.isClosed()) return false;
                            received.wait(500);
                        }
                    }
                    return true;
                }
                case "send": {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    DataOutputStream d = new DataOutputStream(bytes);
                    for (int i = 2; i < words.size(); i++) field(d, words.get(i));
                    frame((byte) Integer.parseInt(words.get(1)), bytes.toByteArray());
                    System.out.println("sent " + words.get(1) + " " + hex(bytes.toByteArray()));
                    return true;
                }
                case "sleep":
                    Thread.sleep(Long.parseLong(words.get(1)));
                    return true;
                case "close":
                    socket.close();
                    System.out.println("connection closed");
                    return false;
                default:
                    throw new IllegalArgumentException("unknown step " + words);
            }
        }

        static void field(DataOutputStream d, String f) throws IOException {
            String v = f.substring(2);
            switch (f.charAt(0)) {
                case 'b': d.writeByte(Integer.parseInt(v)); break;
                case 's': d.writeShort(Integer.parseInt(v)); break;
                case 'i': d.writeInt(Integer.parseInt(v)); break;
                case 'z': d.writeBoolean(v.equals("true") || v.equals("1")); break;
                case 'u': d.writeUTF(v); break;
                case 'x': for (int i = 0; i + 1 < v.length(); i += 2) d.writeByte(Integer.parseInt(v.substring(i, i + 2), 16)); break;
                default: throw new IllegalArgumentException("unknown field " + f);
            }
        }

        synchronized void frame(byte type, byte[] payload) throws IOException {
            byte[] all = new byte[3 + payload.length];
            all[0] = type;
            all[1] = (byte) (payload.length >> 8);
            all[2] = (byte) payload.length;
            System.arraycopy(payload, 0, all, 3, payload.length);
            if (key != null) {
                for (int i = 0; i < all.length; i++) {
                    all[i] ^= key[sendPos];
                    sendPos = (sendPos + 1) % key.length;
                }
            }
            out.write(all);
            out.flush();
        }

        byte readByte() throws IOException {
            byte b = in.readByte();
            synchronized (this) {
                if (key == null) return b;
                b ^= key[receivePos];
                receivePos = (receivePos + 1) % key.length;
                return b;
            }
        }

        void readLoop() {
            try {
                while (true) {
                    byte type = readByte();
                    int length = (readByte() & 0xFF) << 8 | readByte() & 0xFF;
                    byte[] payload = new byte[length];
                    for (int i = 0; i < length; i++) payload[i] = readByte();
                    System.out.println("received " + type + " [" + length + "] " + hex(payload) + text(payload));
                    synchronized (received) {
                        received.add(type);
                        received.notifyAll();
                    }
                }
            } catch (IOException e) {
                System.out.println("client disconnected");
                try { socket.close(); } catch (IOException ignored) { }
            }
        }
    }

    static List<String> tokens(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char c : line.toCharArray()) {
            if (c == '"') quoted = !quoted;
            else if (c == ' ' && !quoted) {
                if (cur.length() > 0) words.add(cur.toString());
                cur.setLength(0);
            } else cur.append(c);
        }
        if (cur.length() > 0) words.add(cur.toString());
        return words;
    }

    static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x ", b));
        return sb.toString().trim();
    }

    /** The printable runs of a payload, so that UTF strings in it can be read in the log. */
    static String text(byte[] data) {
        String s = new String(data, java.nio.charset.StandardCharsets.UTF_8).replaceAll("[\\x00-\\x1f]+", "|");
        return s.replace("|", "").isEmpty() ? "" : "  \"" + s + "\"";
    }
}
