package dp.data;

/**
 * A content user as the user-info endpoint answers it: id, description, and whether the account
 * was just created or is blocked.
 */
public class UserData {
    public boolean create;
    public String description;
    public boolean block;
    public String userId;
}
