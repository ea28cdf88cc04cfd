package app.entity;

/**
 * A short drama: its id and title, the request that delivered it, its episode count and its type
 * (category).
 */
public class Drama {
    public long id;
    public String title;
    public String requestId;
    public int total;
    public String type;
}
