package insets

/** The window insets that are handed from view to view. */
typealias ViewInsets = android.view.WindowInsets
