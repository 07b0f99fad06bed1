package example;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

// The mod loaded through its Fabric entry points, and one player on a fresh world, for a test class.
public abstract class HostTest {
    @TempDir
    protected static Path world;
    protected static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        ExampleHost.loadFabric();
        host = new ExampleHost(world, "Player");
    }

    @AfterAll
    static void stop() {
        host.stop();
    }
}
