package unnamed;

/** Told by StepDetector of each step, with the steps counted so far. */
public interface StepListener {
    void onStep(long count);
}
