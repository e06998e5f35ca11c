/*
 * Single callback that receives an IntegrationTemp; TimedNetworkService implements it to refresh
 * its floating window.
 */
package cn.selraren.qm.framework;

import database.entity.IntegrationTemp;

public interface OnScoreAndFlowChangedListener {
    void onChanged(IntegrationTemp integration);
}
