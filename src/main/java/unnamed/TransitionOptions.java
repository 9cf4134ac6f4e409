/*
 * Stores one TransitionFactory, which callers read with getTransitionFactory and replace with
 * setTransitionFactory. clone, self and setTransitionFactory return the subclass type through an
 * unchecked cast.
 */
package unnamed;

import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.util.Preconditions;

/**
 * CHILD is the concrete subclass, so setters return that type for chaining. The factory defaults
 * to NoTransition.getFactory().
 */
public abstract class TransitionOptions<CHILD extends TransitionOptions<CHILD, TranscodeType>, TranscodeType> implements Cloneable {
    public TransitionFactory<? super TranscodeType> transitionFactory = NoTransition.getFactory();

    @Override
    public final CHILD clone() {
        try {
            // Object.clone makes a shallow copy, so the clone shares the same factory instance
            // until either object is given a new one. Implementing Cloneable is what allows
            // super.clone() to succeed.
            return (CHILD) ((TransitionOptions) super.clone());
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final TransitionFactory<? super TranscodeType> getTransitionFactory() {
        return this.transitionFactory;
    }

    public final CHILD self() {
        return (CHILD) this;
    }

    public final CHILD setTransitionFactory(TransitionFactory<? super TranscodeType> transitionFactory) {
        // A null factory is rejected before the assignment, leaving the current factory in place.
        Preconditions.checkNotNull(transitionFactory);
        this.transitionFactory = transitionFactory;
        return self();
    }
}
