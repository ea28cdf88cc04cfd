package ads.rolling;

/**
 * The character a rolling position shows part way (fraction 0..1) from one character to another
 * along an order of characters.
 */
public interface CharStrategy {

    char charAt(char from, char to, float fraction, String order);
}
