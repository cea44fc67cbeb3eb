/*
 * Callbacks for claim, claim-all and cancel-claim actions, each carrying a list position.
 */
package com.briviren.merchantsmobile.ui.common.listener;

public interface OnMarketingListener {

    void onClaim(int activityId, int position);

    void claimAll(int position);

    void cancleClaim(int activityId, int position);
}
