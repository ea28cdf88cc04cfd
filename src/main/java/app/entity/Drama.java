package app.entity;

/**
 * A short drama: its id and title, the request that delivered it, and its episode count.
 */
public class Drama {
    public long id;
    public String title;
    public String requestId;
    public int total;
}
