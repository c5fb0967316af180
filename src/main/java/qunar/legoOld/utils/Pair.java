/*
 * Holds two mutable public values and compares pairs by value.
 */
package qunar.legoOld.utils;

import java.io.Serializable;

/**
 * 用于包装两个对象
 */
public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 第一个对象的值
     */
    public F first;

    /**
     * 第二个对象的值
     */
    public S second;

    public Pair(F f, S s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<F, S> p;
        try {
            p = (Pair<F, S>) o;
        } catch (ClassCastException e) {
            return false;
        }

        // Both values must be non-null here and in hashCode, or a NullPointerException is thrown.
        return first.equals(p.first) && second.equals(p.second);
    }

    @Override
    public int hashCode() {
        // With value hashes 1 and 2 this gives (527 + 1) * 31 + 2 = 16370.
        return (17 * 31 + first.hashCode()) * 31 + second.hashCode();
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
