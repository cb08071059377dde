/*
 * One untyped mapping method; both its input and its output may be null.
 */
package functions

/** Maps one value to another. */
interface Mapper {
    fun apply(p0: Any?): Any?
}
