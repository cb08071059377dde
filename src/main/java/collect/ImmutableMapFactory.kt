/*
 * Turns a flat key/value array into an ImmutableMap.
 */
package collect

/** Builds immutable maps from alternating keys and values. */
object ImmutableMapFactory {
    /** Maps the first [n] keys in [keysAndValues] to the values after them, adding to [builder] if given. */
    fun create(n: Int, keysAndValues: Array<Any>, builder: MutableMap<Any?, Any?>?): ImmutableMap {
        val map = builder ?: LinkedHashMap()
        // Pair i sits at 2i and 2i+1, so the array needs at least 2n elements. For example, n=1
        // with ["Range", "npt=0.0-"] gives Range -> npt=0.0-. A repeated key keeps its last value,
        // and a given builder is filled in place.
        for (i in 0 until n) map[keysAndValues[2 * i]] = keysAndValues[2 * i + 1]
        return ImmutableMap(map)
    }
}
