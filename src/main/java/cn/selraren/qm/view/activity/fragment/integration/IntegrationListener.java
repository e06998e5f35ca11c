/*
 * Callbacks a resource pager raises for a page tap, its download button and its share button.
 */
package cn.selraren.qm.view.activity.fragment.integration;

import database.entity.ResourceTemp;

public interface IntegrationListener {
      void onItemClick(ResourceTemp resource);
      void onItemDownloadClick(ResourceTemp resource);
      void onItemSharedClick(ResourceTemp resource);
}
