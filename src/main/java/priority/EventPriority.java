/*
 * Three levels, declared as DEFAULT, VERY_LOW and HIGHEST.
 */
package priority;

/** How urgently an event is to be sent. */
public enum EventPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
