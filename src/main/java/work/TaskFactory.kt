package work

import com.google.android.gms.tasks.Task

/** Makes a task to chain to. */
fun interface TaskFactory {
    fun call(): Task<*>
}
