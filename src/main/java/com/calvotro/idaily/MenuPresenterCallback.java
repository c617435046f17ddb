/*
 * Callback for menu changes, plus the contract a view implements to show one menu item.
 */
package com.calvotro.idaily;

public interface MenuPresenterCallback {

    void onMenuChanged(MenuItemBase payload);

    interface MenuItemView {

        MenuItemImpl getItemData();

        void initialize(MenuItemImpl data, int menuType);

        boolean isShown();
    }
}
