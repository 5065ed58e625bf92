/*
 * Single-method interface, usable as a lambda, that turns one T value into an R result.
 */
package app.function;

public interface Mapper<T, R> {
    R apply(T arg);
}
