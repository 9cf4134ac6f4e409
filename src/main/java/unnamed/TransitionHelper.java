package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Shared state for delayed transitions: roots waiting for their first pre-draw and, per thread,
 * the transitions running on each root.
 */
public class TransitionHelper {

    /**
     * Held weakly per thread, so the map can be collected once nothing else references it.
     * getRunningTransitions then recreates an empty one.
     */
    public static ThreadLocal<WeakReference<CompactArrayMap<ViewGroup, ArrayList<Transition>>>>
            runningTransitions = new ThreadLocal<>();

    /**
     * Roots with a transition queued but not yet started. An entry leaves on the root's first
     * pre-draw or on detach.
     */
    public static ArrayList<ViewGroup> pendingSceneRoots = new ArrayList<>();

    /**
     * Transition used if none is supplied.
     */
    public static Transition defaultTransition = new AutoTransition();
    /**
     * Begins a delayed transition on the given scene root, unless one is already pending
     * for it or the root is not laid out yet.
     *
     * @param sceneRoot  The root of the View hierarchy to run the transition on.
     * @param transition The transition to use, or null for the default transition.
     */
    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // Repeat calls for a root before its first pre-draw are dropped. A root that is not laid
        // out gets no transition at all.
        if (!pendingSceneRoots.contains(sceneRoot) && ViewBoundsHelper.isLaidOut(sceneRoot)) {
            pendingSceneRoots.add(sceneRoot);
            if (transition == null) {
                transition = defaultTransition;
            }

            // Each root gets its own copy, so per-root state stays off the shared default and off
            // the caller's instance.
            transition = transition.clone();
            // This must run before setCurrentScene(null), because it reads the current scene in
            // order to exit it.
            endExistingTransitions(sceneRoot, transition);
            // The current state of the sceneRoot is the scene being left, so no scene is set.
            TransitionScene.setCurrentScene(sceneRoot, null);
            addListeners(sceneRoot, transition);
        }
    }

    /**
     * Returns this thread's map. A fresh empty one is created and cached if none exists or the old
     * one was collected.
     */
    public static CompactArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<CompactArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                TransitionHelper.runningTransitions.get();
        CompactArrayMap<ViewGroup, ArrayList<Transition>> transitions = null;
        if (runningTransitions != null) {
            transitions = runningTransitions.get();
        }

        if (transitions == null) {
            transitions = new CompactArrayMap<>();
            runningTransitions = new WeakReference<>(transitions);
            TransitionHelper.runningTransitions.set(runningTransitions);
        }

        return transitions;
    }

    /**
     * Adds the pre-draw and attach-state listeners that start the transition.
     */
    public static void addListeners(ViewGroup sceneRoot, Transition transition) {
        // A null root or transition registers nothing, so no transition starts.
        if (transition == null || sceneRoot == null) {
            return;
        }
        // Add attach listener so we can cancel transitions when the sceneRoot
        // is detached from the window
        final TransitionAttachListener transitionAttachListener =
                new TransitionAttachListener(transition, sceneRoot);
        sceneRoot.addOnAttachStateChangeListener(transitionAttachListener);
        // The pre-draw callback starts the transition once layout is done. The attach listener
        // cancels it if the root leaves the window first.
        sceneRoot.getViewTreeObserver().addOnPreDrawListener(transitionAttachListener);
    }

    public static void endExistingTransitions(ViewGroup sceneRoot, Transition pendingTransition) {
        // Transitions already running on this sceneRoot, if any
        ArrayList<Transition> runningTransitions =
                getRunningTransitions().get(sceneRoot);
        if (runningTransitions != null && runningTransitions.size() > 0) {
            for (Transition runningTransition : runningTransitions) {
                runningTransition.U(sceneRoot);
            }
        }
        if (pendingTransition != null) {
            pendingTransition.l(sceneRoot, true);
        }

        // Notify previous scene that it is being exited
        TransitionScene previousScene = TransitionScene.getCurrentScene(sceneRoot);
        if (previousScene != null) {
            previousScene.exit();
        }
    }

    public static class TransitionAttachListener implements ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {

        public Transition transition;
        public ViewGroup sceneRoot;

        public TransitionAttachListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        @Override
        public boolean onPreDraw() {
            // Both listeners are one-shot and are removed first, so this body runs at most once
            // per registration.
            removeListeners();

            // If detach already removed the root, there is nothing to start and drawing proceeds.
            if (!pendingSceneRoots.remove(sceneRoot)) {
                return true;
            }

            // Add to running list, handle end to remove it.
            final CompactArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The snapshot is taken before the new transition is added, so the loop below sees
                // only the earlier ones.
                previousRunningTransitions = new ArrayList<>(currentTransitions);
            }
            currentTransitions.add(transition);
            transition.a(new TransitionEndCallback() {
                @Override
                public void e(Transition transition) {
                    // The handler drops the transition from this root's running list.
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                    transition.W(this);
                }
            });

            transition.l(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition previousTransition : previousRunningTransitions) {
                    previousTransition.Y(sceneRoot);
                }
            }
            transition.V(sceneRoot);

            // Returning true lets the current frame draw.
            return true;
        }

        public final void removeListeners() {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeListeners();

            // Clearing the pending mark lets a new beginDelayedTransition on this root be
            // accepted.
            pendingSceneRoots.remove(sceneRoot);
            final ArrayList<Transition> runningTransitions =
                    getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.Y(sceneRoot);
                }
            }
            transition.m(true);
        }
    }
}
