package app.ui.walk

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** Lazy depth-first walk over a view hierarchy. */
fun View.walkViewTree(): Sequence<View> =
    sequence {
        yield(this@walkViewTree)
        // The root comes first, followed by every descendant.
        if (this@walkViewTree is ViewGroup) yieldAll(this@walkViewTree.descendants)
    }
