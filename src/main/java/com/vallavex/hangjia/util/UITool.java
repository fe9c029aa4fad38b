/*
 * Static menu and dialog helpers for screens: common menu items by screen type, a logout item that
 * follows the login state, handling for that item, and an exit confirmation.
 */
package com.vallavex.hangjia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

public class UITool {

	// 注销菜单项的id
	static final int MENU_LOGOUT_ID = 90001;

	/**
	 * 按界面类型添加公共菜单项
	 * */
	public static void addMenu(String type, Menu menu, Activity a) {
		if (TextUtils.equals(type, "common_baike_site")) {
			// The site screen type adds an ask item; any other type adds nothing.
			menu.add("提问");
		}
	}

	/**
	 * 已登录时显示注销菜单，未登录时去掉
	 * */
	public static void dealLoginStateMenu(Menu menu, Activity a) {
		// Removing the item first keeps it from being added twice when the menu is prepared again.
		menu.removeItem(MENU_LOGOUT_ID);
		if (CommonTool.isLogin(a)) {
			menu.add(Menu.NONE, MENU_LOGOUT_ID, Menu.NONE, "注销");
		}
	}

	/**
	 * 处理公共菜单项，不是公共菜单项时返回false
	 * */
	public static boolean dealMenuItem(Activity a, MenuItem item) {
		// Matching is by title, so any item with this title clears every value in the User
		// preferences, which makes isLogin false afterwards.
		if (TextUtils.equals(item.getTitle(), "注销")) {
			a.getSharedPreferences("User", Context.MODE_PRIVATE).edit().clear().commit();
			CommonTool.showToastTip(a, "已注销");
			return true;
		}
		return false;
	}

	/**
	 * 在首页按返回键时询问是否退出
	 * */
	public static boolean onBackButtonPressedAtTabIndex(final Activity a) {
		new AlertDialog.Builder(a).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						a.finish();
					}
				}).setNegativeButton("取消", null).show();
		// Returns true at once to mark the key as handled; the activity finishes only if the user
		// confirms.
		return true;
	}
}
