/*
 * Runs the ad server the tests talk to as a separate java process, and reads back the log of POST
 * bodies it writes. start launches the source file under stub.dir with the ads file, the post log
 * path and a keystore path. It blocks until the server prints its ready line, then keeps reading
 * its output on a daemon thread. One process is shared by every test in the JVM, and stop and
 * start let a test take it down and bring it back.
 */
package cn.norralin.ztsdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs the stand-in ad server (stubs/AdServer.java) for the tests of one JVM.
 */
public final class StubServer {
    /**
     * Null before the first start and after stop. start and stop are synchronized around it.
     */
    private static Process process;

    public static final File POST_LOG = new File(System.getProperty("stub.work", "target"), "stub-posts.log");

    public static synchronized void start() throws Exception {
        // An alive process is reused, so repeated calls from @BeforeClass start only one server.
        if (process != null && process.isAlive()) {
            return;
        }
        // Another program on port 80 would receive the requests meant for this server, so start
        // refuses to go on.
        if (listening()) {
            throw new IllegalStateException("port 80 is taken: stop the other server first");
        }
        File stubs = new File(System.getProperty("stub.dir", "stubs"));
        File work = POST_LOG.getParentFile();
        work.mkdirs();
        // The old log is deleted on every start, including a restart after stop. Posts made before
        // a restart therefore vanish from postLog.
        POST_LOG.delete();
        // Passing a .java file to the java launcher runs it straight from source.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                new File(stubs, "AdServer.java").getPath(), new File(stubs, "ads.json").getPath(),
                POST_LOG.getPath(), new File(work, "stub-keystore.p12").getPath())
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Echoes startup output until the ready line appears. A null line means the process closed
        // its output without ever getting ready.
        while ((line = out.readLine()) != null && !line.contains("AdServer ready")) {
            System.out.println("[stub] " + line);
        }
        if (line == null) {
            throw new IllegalStateException("the stand-in ad server did not start");
        }
        // Keeps reading the merged output so the child never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            try {
                String l;
                while ((l = out.readLine()) != null) {
                    System.out.println("[stub] " + l);
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        // The hook captures this process, so a later stop that nulls the field does not change
        // what the hook destroys at JVM exit.
        final Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            started.destroy();
            try {
                started.waitFor();
            } catch (InterruptedException ignored) {
            }
        }));
    }

    public static synchronized void stop() throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    public static String postLog() throws Exception {
        // Returns an empty string while no POST has been logged.
        return POST_LOG.exists() ? new String(Files.readAllBytes(POST_LOG.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static boolean listening() {
        // Any failure to connect within 200 ms counts as a free port.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
