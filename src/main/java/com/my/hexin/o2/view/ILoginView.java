/*
 * Screen side of a login flow; FINDPWD and REGISTER select toRegisterActivity's mode.
 */
package com.my.hexin.o2.view;

public interface ILoginView {
	public static final int FINDPWD = 1;
	public static final int REGISTER = 2;
	public String getCel();
	public String getPwd();
	public void showFailedError();
	public void toRegisterActivity(int mode);
	public void toMainActivity();
}
