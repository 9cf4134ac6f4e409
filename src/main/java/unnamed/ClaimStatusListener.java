package unnamed;

/** Told when a claim it shows was re-submitted, with the claim's new total. */
public interface ClaimStatusListener {
    void onClaimResubmitted(int balance);
}
