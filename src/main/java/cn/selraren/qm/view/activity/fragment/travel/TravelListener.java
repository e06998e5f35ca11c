/*
 * The callback through which both travel adapters report the tapped entry.
 */
package cn.selraren.qm.view.activity.fragment.travel;

import database.entity.FunctionList;

public interface TravelListener {
  public void onItemClick(FunctionList functionList);
}
