/*
 * Callbacks for completing, handling or cancelling a chargeback, each given its id.
 */
package com.sollaza.businesscontrol.interfaces;

public interface IChargebackOperateListener {
    void OnCompleteChargeback(String chargeId);
    void OnDealChargeback(String chargeId);
    void OnCancelChargeback(String chargeId);
}
