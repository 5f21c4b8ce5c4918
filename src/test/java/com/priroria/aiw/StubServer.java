package com.priroria.aiw;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the stand-in API server (stubs/server) once per test JVM on the port that the manifest's
 * "prefix" names, with a fresh data folder under target/ that the tests fill.
 */
public final class StubServer {
    public static final int PORT = 18080;
    public static final String HOST = "http://127.0.0.1:" + PORT;
    private static Path data;

    private StubServer() {
    }

    public static synchronized Path data() throws IOException {
        if (data != null) {
            return data;
        }
        // Robolectric loads this class once per sandbox: the server of the JVM is found through a property.
        String running = System.getProperty("stubserver.data");
        if (running != null) {
            data = Path.of(running);
            return data;
        }
        Path dir = new File("target/stub-data").getAbsoluteFile().toPath();
        if (Files.exists(dir)) {
            try (var files = Files.walk(dir)) {
                files.sorted(java.util.Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(dir);
        String java = System.getProperty("java.home") + "/bin/java";
        Process process = new ProcessBuilder(java, "stubs/server/ApiServer.java", dir.toString(), String.valueOf(PORT))
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("ApiServer ready")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IOException("the stand-in server did not start");
        }
        Thread drain = new Thread(() -> out.lines().forEach(l -> { }));
        drain.setDaemon(true);
        drain.start();
        System.setProperty("stubserver.data", dir.toString());
        data = dir;
        return dir;
    }

    /** Writes a file into the data folder and returns its path there. */
    public static Path put(String relative, String text) throws IOException {
        return put(relative, text.getBytes(StandardCharsets.UTF_8));
    }

    public static Path put(String relative, byte[] bytes) throws IOException {
        Path file = data().resolve(relative);
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
        return file;
    }
}
