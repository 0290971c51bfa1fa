package app.extensions

import android.animation.ValueAnimator
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar

/**
 * Returns an unstarted animator that sets the progress bar's progress on each frame, moving from 0
 * up to progress.
 */
fun RoundCornerProgressBar.progressAnimator(progress: Float) =
        ValueAnimator.ofFloat(0f, progress).apply {
            addUpdateListener { setProgress(it.animatedValue as Float) }
        }
