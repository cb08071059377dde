/*
 * One callback that returns the insets left over after a view uses its share.
 */
package insets

import android.view.View

/** Answers the insets applied to a view with the insets it leaves over. */
interface InsetsListener {
    fun onApplyInsets(view: View, insets: ViewInsets): ViewInsets
}
