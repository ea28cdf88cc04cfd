package app.entity;

/**
 * A short drama: its id, the request that delivered it, and its episode count.
 */
public class Drama {
    public long id;
    public String requestId;
    public int total;
}
