/*
 * Single-method interface, usable as a lambda, that takes one T value and returns nothing.
 */
package app.function;

public interface ValueConsumer<T> {
    void accept(T arg);
}
