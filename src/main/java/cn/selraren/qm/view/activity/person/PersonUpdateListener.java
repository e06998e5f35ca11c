/*
 * Callbacks the presenter uses to hand confirmed profile changes back to the screen.
 */
package cn.selraren.qm.view.activity.person;

public interface PersonUpdateListener {

      void updateAvatar(String path);
      void updateHometown(String cityId);
      void updateAddress(String cityId);
      void updateGender(int gender);
}
