/*
 * Single-method interface, usable as a lambda, that tests one T value and answers true or false.
 */
package app.function;

public interface Checker<T> {
    boolean test(T arg);
}
