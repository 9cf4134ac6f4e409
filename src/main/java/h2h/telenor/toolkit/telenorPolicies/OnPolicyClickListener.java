/*
 * Callback that a policy row uses to report its position, TPPC id and name.
 */
package h2h.telenor.toolkit.telenorPolicies;

public interface OnPolicyClickListener {
    void onPolicyClick(int position, String tppcId, String policyName);
}
