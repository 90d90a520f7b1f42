package server;

import org.junit.rules.ExternalResource;

/**
 * Runs the local stand-in for the app's web hosts (stubs/server) around a test class:
 * {@code @ClassRule public static final LocalServerRule SERVER = new LocalServerRule();}
 * The surefire argLine (pom.xml) points the hosts at it and trusts its certificate.
 */
public class LocalServerRule extends ExternalResource {

    private LocalServer server;

    @Override
    protected void before() throws Throwable {
        server = LocalServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
