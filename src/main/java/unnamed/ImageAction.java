/*
 * Describes one pending image load: the request, the target size, the memory policy, the error
 * drawable, the cache key and a tag, with the target held weakly so it can be garbage collected
 * while the load runs. Subclasses decide what complete and error do with a bitmap or a failure.
 * The cancelled and complete flags are plain fields that cancel sets and the is-methods read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public abstract class ImageAction<T> {
    /**
     * Weak reference that carries its owning action, so when the target is collected and the
     * reference appears on the queue, the action can be found from it.
     */
    public static class TargetReference<M> extends WeakReference<M> {

        public final ImageAction action;

        public TargetReference(ImageAction action, M r, ReferenceQueue<? super M> q) {
            super(r, q);
            this.action = action;
        }
    }

    public final Picasso picasso;
    public final RequestData request;
    public final WeakReference<T> target;
    public final int targetWidth;
    public final int targetHeight;
    public final boolean noFade;
    public final int memoryPolicy;
    public final Drawable errorDrawable;
    public final String key;
    public final Object tag;

    public boolean complete;
    public boolean cancelled;

    public ImageAction(Picasso picasso, T target, RequestData request, int targetWidth, int targetHeight,
                      int memoryPolicy, Drawable ed, String key, Object tag, boolean noFade) {
       this.picasso = picasso;
       this.request = request;
       // A null target stays null, and getTarget then returns null; otherwise it is registered
       // with the Picasso instance's reference queue.
       this.target = null == target ? null : new TargetReference<>(this, target, picasso.referenceQueue);
       this.targetWidth = targetWidth;
       this.targetHeight = targetHeight;
       this.noFade = noFade;
       this.memoryPolicy = memoryPolicy;
       this.errorDrawable = ed;
       this.key = key;
       // A null tag falls back to the action itself, so getTag is never null.
       this.tag = tag == null ? this : tag;
    }

    public void cancel() {
        // Only sets the flag; checking it is left to the code that runs the action.
        cancelled = true;
    }

    public abstract void complete(Bitmap result, Picasso.LoadedFrom from);
    public abstract void error(Exception ex);

    public String getKey() {
        return key;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public Picasso.Priority getPriority() {
        // The request must be non-null, because the priority is read from it.
        return request.priority;
    }

    public RequestData getRequest() {
        return request;
    }

    public Object getTag() {
        return tag;
    }

    public T getTarget() {
        return null == target ? null : target.get();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isComplete() {
        return complete;
    }
}
