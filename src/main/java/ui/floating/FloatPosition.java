/*
 * Integer x and y getters and setters; snapToEdge passes window coordinates in.
 */
package ui.floating;

public interface FloatPosition {

    int getX();

    int getY();

    void setX(int x);

    void setY(int y);

}
