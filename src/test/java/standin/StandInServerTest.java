package standin;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** A test class whose program talks to the stand-in server extends this: the server runs for the class's tests. */
public abstract class StandInServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }
}
