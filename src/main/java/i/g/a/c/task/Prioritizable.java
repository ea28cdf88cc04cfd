/*
 * Gives each queued item a priority level and a tie-breaking order.
 */
package i.g.a.c.task;

public interface Prioritizable {

    Priority getPriority();

    int getOrder();

    enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }
}
