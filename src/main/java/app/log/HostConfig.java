package app.log;

import java.io.OutputStream;

/**
 * Host-side access to log files and log output.
 */
public interface HostConfig{
    /**
     * get log file dir
     */
    String getDirectory();

    /**
     * get log content since last
     */
    String readFile( String since);

    /**
     * write log to out
     */
    boolean writeFile( String since, OutputStream out);

    /**
     * log a message at the given level
     */
    void log(int level, String message, Throwable t);
}
