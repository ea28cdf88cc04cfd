package app.flexbox.decoration;

/**
 * One line of a flex layout: the adapter positions of its first and last item.
 */
public class FlexLine {
    public int firstIndex;
    public int lastIndex;
}
