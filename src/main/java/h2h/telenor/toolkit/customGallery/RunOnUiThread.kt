package h2h.telenor.toolkit.customGallery

import android.content.Context
import unnamed.runOnUiThread

class RunOnUiThread(var context: Context?) {
    // Runs the block on the UI thread, logging any exception it throws
    fun safely(dothis: () -> Unit) {
        // Copied to a local so the null check holds; with no context the block is silently
        // dropped.
        val context = this.context
        if (context != null) {
            context.runOnUiThread {
                try {
                    dothis()
                } catch (e: Exception) {
                    MLog.e("runonui","" + e)
                    e.printStackTrace()
                }
            }
        }
    }
}
