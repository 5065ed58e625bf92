/*
 * Single-method interface, usable as a lambda, that takes a T and a U together and returns
 * nothing.
 */
package app.function;

public interface PairConsumer<T, U> {
    void accept(T t, U u);
}
