/*
 * Maps layout resource ids and layout tag strings to binding classes, and binding-variable ids
 * back to their names. getLayoutId turns a root view's tag, such as "layout/activity_login_0",
 * into a layout id. getDataBinder uses that id to pick the matching binding class and returns what
 * its static bind(view, component) gives. Unknown tags give 0 and unknown ids give null, so both
 * results need a check before use. convertBrIdToString reverses the numbering of the BR constants,
 * using an array whose order matches them.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 11;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on the layout resource id: each of the twenty listed layouts returns the result of
   * that binding class's bind(view, bindingComponent), and any other id leaves the switch and gets
   * null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
                case cn.selraren.qm.R.layout.activity_category:
                    return cn.selraren.qm.databinding.ActivityCategoryBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_change_phone:
                    return cn.selraren.qm.databinding.ActivityChangePhoneBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_collection:
                    return cn.selraren.qm.databinding.ActivityCollectionBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_game_download:
                    return cn.selraren.qm.databinding.ActivityGameDownloadBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_input_info:
                    return cn.selraren.qm.databinding.ActivityInputInfoBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_login:
                    return cn.selraren.qm.databinding.ActivityLoginBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_pager_image:
                    return cn.selraren.qm.databinding.ActivityPagerImageBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_person_info:
                    return cn.selraren.qm.databinding.ActivityPersonInfoBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_qm_about:
                    return cn.selraren.qm.databinding.ActivityQmAboutBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_qm_integration:
                    return cn.selraren.qm.databinding.ActivityQmIntegrationBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_set_wifi:
                    return cn.selraren.qm.databinding.ActivitySetWifiBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_setting:
                    return cn.selraren.qm.databinding.ActivitySettingBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_start:
                    return cn.selraren.qm.databinding.ActivityStartBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_system_message:
                    return cn.selraren.qm.databinding.ActivitySystemMessageBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_video:
                    return cn.selraren.qm.databinding.ActivityVideoBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_web_activities:
                    return cn.selraren.qm.databinding.ActivityWebActivitiesBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.activity_web_show:
                    return cn.selraren.qm.databinding.ActivityWebShowBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.item_collection:
                    return cn.selraren.qm.databinding.ItemCollectionBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.item_game_detail:
                    return cn.selraren.qm.databinding.ItemGameDetailBinding.bind(view, bindingComponent);
                case cn.selraren.qm.R.layout.item_system_message:
                    return cn.selraren.qm.databinding.ItemSystemMessageBinding.bind(view, bindingComponent);
    }
    // Reached for any id not listed above; null means no binding class is known for that layout.
    return null;
  }

  /**
   * Overload that takes several root views for one layout; none of the layouts here is handled
   * that way, so it returns null for every id.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
      int layoutId) {
    return null;
  }

  /**
   * Resolves a tag of the form "layout/<name>_0" to the resource id of that layout, or 0 when the
   * tag is not recognised.
   */
  int getLayoutId(String tag) {
    // A null tag returns 0 before hashCode is called, so it cannot throw.
    if (tag == null) {
      return 0;
    }
    // The switch on String.hashCode narrows the tag to at most one candidate with an integer
    // compare. The equals check that follows turns away a different string that shares the same
    // hash: that tag fails equals, breaks, and ends at return 0.
    final int code = tag.hashCode();
    switch(code) {
        case -1962170323: {
          if(tag.equals("layout/activity_qm_integration_0")) {
                    return cn.selraren.qm.R.layout.activity_qm_integration;
          }
          // Each break leaves the switch instead of falling into the next case, so a failed equals
          // always ends at the final return 0.
          break;
        }
        case -1477343026: {
          if(tag.equals("layout/activity_set_wifi_0")) {
                    return cn.selraren.qm.R.layout.activity_set_wifi;
          }
          break;
        }
        case -1398886442: {
          if(tag.equals("layout/activity_setting_0")) {
                    return cn.selraren.qm.R.layout.activity_setting;
          }
          break;
        }
        case -1272920389: {
          if(tag.equals("layout/activity_game_download_0")) {
                    return cn.selraren.qm.R.layout.activity_game_download;
          }
          break;
        }
        case -1241127643: {
          if(tag.equals("layout/activity_pager_image_0")) {
                    return cn.selraren.qm.R.layout.activity_pager_image;
          }
          break;
        }
        case -1129733285: {
          if(tag.equals("layout/activity_change_phone_0")) {
                    return cn.selraren.qm.R.layout.activity_change_phone;
          }
          break;
        }
        case -764808204: {
          if(tag.equals("layout/activity_web_activities_0")) {
                    return cn.selraren.qm.R.layout.activity_web_activities;
          }
          break;
        }
        case -655500194: {
          if(tag.equals("layout/activity_person_info_0")) {
                    return cn.selraren.qm.R.layout.activity_person_info;
          }
          break;
        }
        case -237232145: {
          if(tag.equals("layout/activity_login_0")) {
                    return cn.selraren.qm.R.layout.activity_login;
          }
          break;
        }
        case -126793599: {
          if(tag.equals("layout/activity_video_0")) {
                    return cn.selraren.qm.R.layout.activity_video;
          }
          break;
        }
        case -86174097: {
          if(tag.equals("layout/item_system_message_0")) {
                    return cn.selraren.qm.R.layout.item_system_message;
          }
          break;
        }
        case 172979455: {
          if(tag.equals("layout/activity_input_info_0")) {
                    return cn.selraren.qm.R.layout.activity_input_info;
          }
          break;
        }
        case 576432550: {
          if(tag.equals("layout/activity_qm_about_0")) {
                    return cn.selraren.qm.R.layout.activity_qm_about;
          }
          break;
        }
        case 610596740: {
          if(tag.equals("layout/activity_web_show_0")) {
                    return cn.selraren.qm.R.layout.activity_web_show;
          }
          break;
        }
        case 884658682: {
          if(tag.equals("layout/activity_category_0")) {
                    return cn.selraren.qm.R.layout.activity_category;
          }
          break;
        }
        case 963040474: {
          if(tag.equals("layout/activity_collection_0")) {
                    return cn.selraren.qm.R.layout.activity_collection;
          }
          break;
        }
        case 1097281651: {
          if(tag.equals("layout/activity_system_message_0")) {
                    return cn.selraren.qm.R.layout.activity_system_message;
          }
          break;
        }
        case 1242217544: {
          if(tag.equals("layout/item_game_detail_0")) {
                    return cn.selraren.qm.R.layout.item_game_detail;
          }
          break;
        }
        case 1818204840: {
          if(tag.equals("layout/activity_start_0")) {
                    return cn.selraren.qm.R.layout.activity_start;
          }
          break;
        }
        case 1826035926: {
          if(tag.equals("layout/item_collection_0")) {
                    return cn.selraren.qm.R.layout.item_collection;
          }
          break;
        }
    }
    // 0 is never a valid Android resource id, so it safely means that no layout matched.
    return 0;
  }

  /**
   * The range check keeps the array access in bounds: a negative id, or one at or past the 7 keys,
   * gives null instead of an ArrayIndexOutOfBoundsException. For example, id 2 returns "imageUrl"
   * and id 7 returns null.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
          return null;
      }
      return InnerBrLookup.sKeys[id];
  }

  /**
   * A nested holder class, so the key array is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Index i holds the name whose BR constant equals i (0 is "_all", 6 is "user"), so the order
     * here and in BR must stay the same.
     */
    static String[] sKeys = new String[]{
            "_all",
            "config",
            "imageUrl",
            "message",
            "resourceTemp",
            "scoreMap",
            "user"};
  }
}
