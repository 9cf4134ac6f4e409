/*
 * Implements the FragmentTransitionBase operations for androidx Transition objects, which arrive
 * as plain Objects and are cast where they are used. addTargets and swapTargets recurse through a
 * TransitionSet, taking the child count from p0 and each child from o0, and change only leaf
 * transitions. replaceTargets and setSharedElementTargets edit a set's F() list and then hand over
 * to those recursive methods. scheduleHideFragmentView and scheduleRemoveTargets defer their work
 * to listener callbacks, and each listener passes itself to W in callback e.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class TransitionImpl extends FragmentTransitionBase {
    @Override
    public boolean canHandle(Object obj) {
        // Any object that is not an androidx Transition, including null, yields false.
        return obj instanceof Transition;
    }

    @Override
    public Object cloneTransition(Object obj) {
        if (obj != null) {
            return ((Transition) obj).clone();
        }
        return null;
    }

    @Override
    public Object wrapInSet(Object obj) {
        if (obj == null) {
            return null;
        }
        // A non-null transition is passed to m0 on a new TransitionSet, so the caller gets a set
        // rather than the bare transition.
        TransitionSet transitionSet = new TransitionSet();
        transitionSet.m0((Transition) obj);
        return transitionSet;
    }

    @Override
    public void addTargets(Object obj, ArrayList<View> arrayList) {
        Transition transition = (Transition) obj;
        if (transition == null) {
            return;
        }
        int i = 0;
        // Each child of a set is visited with the same view list, so nested sets are reached at
        // any depth.
        if (transition instanceof TransitionSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int count = transitionSet.p0();
            while (i < count) {
                addTargets(transitionSet.o0(i), arrayList);
                i++;
            }
        } else if (!hasUnsetTargets(transition) && FragmentTransitionBase.isNullOrEmpty(transition.F())) {
            int size = arrayList.size();
            while (i < size) {
                transition.c(arrayList.get(i));
                i++;
            }
        }
    }

    public static boolean hasUnsetTargets(Transition transition) {
        // Returns true when at least one of C(), D() and E() is not null or empty, and false only
        // when all three are.
        return (FragmentTransitionBase.isNullOrEmpty(transition.C()) && FragmentTransitionBase.isNullOrEmpty(transition.D()) && FragmentTransitionBase.isNullOrEmpty(transition.E())) ? false : true;
    }

    @Override
    public void setEpicenterRect(Object obj, final Rect rect) {
        if (obj != null) {
            ((Transition) obj).c0(new Transition.e() {
                @Override
                public Rect a(Transition transition) {
                    // The rect is read each time the callback runs, so later changes to the same
                    // Rect object are seen; a null or empty rect yields null.
                    Rect epicenter = rect;
                    if (epicenter == null || epicenter.isEmpty()) {
                        return null;
                    }
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setEpicenterView(Object obj, final View view) {
        if (view != null) {
            // The bounds are measured once, here, so the callback keeps returning this snapshot
            // even if the view moves later. A null view leaves the transition unchanged.
            final Rect rect = new Rect();
            getBoundsOnScreen(view, rect);
            ((Transition) obj).c0(new Transition.e() {
                @Override
                public Rect a(Transition transition) {
                    return rect;
                }
            });
        }
    }

    @Override
    public void addTarget(Object obj, View view) {
        if (obj != null) {
            ((Transition) obj).c(view);
        }
    }

    @Override
    public void beginDelayedTransition(ViewGroup viewGroup, Object obj) {
        TransitionHelper.beginDelayedTransition(viewGroup, (Transition) obj);
    }

    @Override
    public void removeTarget(Object obj, View view) {
        if (obj != null) {
            ((Transition) obj).X(view);
        }
    }

    @Override
    public void swapTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        Transition transition = (Transition) obj;
        boolean isSet = transition instanceof TransitionSet;
        int i = 0;
        if (isSet) {
            TransitionSet transitionSet = (TransitionSet) transition;
            int count = transitionSet.p0();
            while (i < count) {
                swapTargets(transitionSet.o0(i), arrayList, arrayList2);
                i++;
            }
        } else if (!hasUnsetTargets(transition)) {
            List<View> targets = transition.F();
            // The swap happens only when F() holds the same number of views as arrayList and
            // contains all of them. Then each view of arrayList2 goes to c, and each view of
            // arrayList goes to X, last to first. Example: F() = [A, B], arrayList = [B, A] and
            // arrayList2 = [C] give c(C), X(A), X(B).
            if (targets.size() == arrayList.size() && targets.containsAll(arrayList)) {
                // A null arrayList2 adds nothing; scheduleRemoveTargets relies on this by passing
                // null.
                int i2 = arrayList2 == null ? 0 : arrayList2.size();
                while (i < i2) {
                    transition.c(arrayList2.get(i));
                    i++;
                }
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    transition.X(arrayList.get(size));
                }
            }
        }
    }

    @Override
    public void scheduleHideFragmentView(Object obj, final View view, final ArrayList<View> arrayList) {
        ((Transition) obj).a(new Transition.f() {
            @Override
            public void a(Transition transition) {
            }

            @Override
            public void b(Transition transition) {
            }

            @Override
            public void c(Transition transition) {
            }

            @Override
            public void d(Transition transition) {
            }

            // When callback e fires, the fragment view is set to GONE and every view in arrayList
            // is made VISIBLE; the other four callbacks do nothing.
            @Override
            public void e(Transition transition) {
                transition.W(this);
                view.setVisibility(View.GONE);
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    arrayList.get(i).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void scheduleRemoveTargets(Object obj, Object obj2, ArrayList<View> arrayList, Object obj3, ArrayList<View> arrayList2, Object obj4, ArrayList<View> arrayList3) {
        // The parameters are copied into finals so the anonymous listener can capture them. obj
        // must be non-null, because it is cast and used without a check.
        final Object overallTransition = obj;
        final Object firstTransition = obj2;
        final ArrayList<View> firstTargets = arrayList;
        final Object secondTransition = obj3;
        final ArrayList<View> secondTargets = arrayList2;
        final Object thirdTransition = obj4;
        final ArrayList<View> thirdTargets = arrayList3;
        ((Transition) overallTransition).a(new TransitionListenerAdapter() {
            @Override
            public void e(Transition transition) {
                transition.W(this);
            }

            @Override
            public void a(Transition transition) {
                // Runs swapTargets on each non-null transition with a null replacement list, so
                // only the X half of each swap takes effect.
                Object obj = firstTransition;
                if (obj != null) {
                    TransitionImpl.this.swapTargets(obj, firstTargets, null);
                }
                Object obj2 = secondTransition;
                if (obj2 != null) {
                    TransitionImpl.this.swapTargets(obj2, secondTargets, null);
                }
                Object obj3 = thirdTransition;
                if (obj3 != null) {
                    TransitionImpl.this.swapTargets(obj3, thirdTargets, null);
                }
            }
        });
    }

    @Override
    public Object mergeTransitionsTogether(Object obj, Object obj2, Object obj3) {
        // Always returns a new set, even when all three inputs are null; the non-null inputs go to
        // m0 in argument order.
        TransitionSet transitionSet = new TransitionSet();
        if (obj != null) {
            transitionSet.m0((Transition) obj);
        }
        if (obj2 != null) {
            transitionSet.m0((Transition) obj2);
        }
        if (obj3 != null) {
            transitionSet.m0((Transition) obj3);
        }
        return transitionSet;
    }

    @Override
    public void replaceTargets(Object obj, ArrayList<View> arrayList, ArrayList<View> arrayList2) {
        TransitionSet transitionSet = (TransitionSet) obj;
        if (transitionSet != null) {
            // The set's own F() list is replaced with arrayList2. swapTargets then sees a
            // TransitionSet, so it works on the children and leaves that list alone.
            transitionSet.F().clear();
            transitionSet.F().addAll(arrayList2);
            swapTargets(transitionSet, arrayList, arrayList2);
        }
    }

    @Override
    public void setSharedElementTargets(Object obj, View view, ArrayList<View> arrayList) {
        TransitionSet transitionSet = (TransitionSet) obj;
        List<View> targets = transitionSet.F();
        targets.clear();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            // F() is cleared and refilled by bfsAddViewChildren for each view in arrayList. view
            // is then appended to both F() and the caller's arrayList, which grows by one, before
            // addTargets applies the list to the children.
            FragmentTransitionBase.bfsAddViewChildren(targets, arrayList.get(i));
        }
        targets.add(view);
        arrayList.add(view);
        addTargets(transitionSet, arrayList);
    }

    @Override
    public Object mergeTransitionsInSequence(Object obj, Object obj2, Object obj3) {
        Transition transition = (Transition) obj;
        Transition transition2 = (Transition) obj2;
        Transition transition3 = (Transition) obj3;
        // Two non-null inputs go into one set with u0(1). If only one of them is non-null it is
        // used alone, and if both are null the result so far is null.
        if (transition != null && transition2 != null) {
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.m0(transition);
            transitionSet.m0(transition2);
            transitionSet.u0(1);
            transition = transitionSet;
        } else if (transition == null) {
            transition = transition2 != null ? transition2 : null;
        }
        // A non-null third input is placed with that result in a new set, so (A, null, C) gives a
        // set holding A and then C, while (null, null, null) returns null.
        if (transition3 == null) {
            return transition;
        }
        TransitionSet transitionSet2 = new TransitionSet();
        if (transition != null) {
            transitionSet2.m0(transition);
        }
        transitionSet2.m0(transition3);
        return transitionSet2;
    }
}
