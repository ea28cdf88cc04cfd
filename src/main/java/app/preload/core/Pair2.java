package app.preload.core;

/**
 * A mutable pair; changing first or second after it is put in a hash collection changes its hash.
 */
public class Pair2<F, S> {
    public F first;
    public S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /**
     * <p>Creates a new pair with inferred object types.</p>
     *
     * @param a   first object in the pair, may be null
     * @param b   second object in the pair, may be null
     * @param <A> the first object type
     * @param <B> the second object type
     * @return a pair formed from the two parameters, not null
     */
    public static <A, B> Pair2<A, B> create(A a, B b) {
        return new Pair2<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pair2)) return false;

        Pair2<?, ?> pair = (Pair2<?, ?>) o;

        if (first != null ? !first.equals(pair.first) : pair.first != null) return false;
        return second != null ? second.equals(pair.second) : pair.second == null;

    }

    @Override
    public int hashCode() {
        int result = first == null ? 0 : first.hashCode();
        // XOR makes (a, b) and (b, a) hash alike, and two equal non-null elements hash to 0.
        result ^= second == null ? 0 : second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }

}
