/*
 * Serializable value object holding title bar settings. These cover which parts are shown, the
 * title text and its style, and for a left, a right and a second right button their label, text
 * size, text color, background and four drawable fields (Left, Right, Top, Boom). It also holds
 * right-button padding and a top view background. The screens in this package fill one in and pass
 * it to setTitleBarConfig. Every setter only stores its argument without checks, and every getter
 * returns its field unchanged; no method reads any other field.
 */
package com.priberio.ui.activity.base;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so an instance can be serialized into an Intent extra or
 * Bundle with no extra work.
 */
public class BaseTitleActivityConfig implements Serializable {

	/**
	 * Visibility flags: the title bar, the left and right buttons and the title default to shown,
	 * while the second right button and the custom title bar view default to hidden.
	 */
	private boolean titleBarIsShow = true;
	private boolean leftButtonIsShow = true;
	private boolean rightButtonIsShow = true;
	private boolean right2ButtonIsShow=false;
	private boolean TitleIsShow = true;
	private boolean titleBarViewIsShow = false;
	/**
	 * Click flags for the custom title bar view's buttons. Both start false, and only their
	 * setters change them.
	 */
	private boolean titleBarViewLiftBtnIsClicked = false;
	private boolean titleBarViewRightBtnIsClicked = false;
	/**
	 * Resource ids, backgrounds, text sizes and text colors default to -1, while drawable fields
	 * and right-button padding default to 0. This class does not interpret either value.
	 */
	private int titleBarViewRes = -1;
	private int titleBarViewLeftBtnBackground = -1;
	private int titleBarViewRightBtnBackgroud = -1;
	/**
	 * Labels default to the empty string rather than null. A setter given null stores null.
	 */
	private String titleLable = "";
	private int titleTextSize = -1;
	private int titleTextColor = -1;

	/**
	 * Left button group: a background, four drawable fields, a label, a text size and a text
	 * color.
	 */
	private int leftButtonBackground = -1;
	private int leftButtondrawableLeft = 0;
	private int leftButtondrawableRight = 0;
	private int leftButtondrawableTop = 0;
	private int leftButtondrawableBoom = 0;
	private String leftButtonLable = "";
	private int leftButtonTextSize = -1;
	private int leftButtonTextColor = -1;

	/**
	 * Right button group. Only this button has padding fields, and each of them defaults to 0.
	 */
	private int rightButtonBackground = -1;
	private int rightButtondrawableLeft = 0;
	private int rightButtondrawableRight = 0;
	private int rightButtondrawableTop = 0;
	private int rightButtondrawableBoom = 0;
	private int rightButtonPaddingLeft=0;
	private int rightButtonPaddingTop=0;
	private int rightButtonPaddingRight=0;
	private int rightButtonPaddingBottom=0;
	private String rightButtonLable = "";
	private int rightButtonTextSize = -1;
	private int rightButtonTextColor = -1;

	/**
	 * Second right button group, with the same shape as the left group and no padding.
	 */
	private int right2ButtonBackground = -1;
	private int right2ButtondrawableLeft = 0;
	private int right2ButtondrawableRight = 0;
	private int right2ButtondrawableTop = 0;
	private int right2ButtondrawableBoom = 0;
	private String right2ButtonLable = "";
	private int right2ButtonTextSize = -1;
	private int right2ButtonTextColor = -1;

	/**
	 * Top view background, which stays -1 until it is set.
	 */
	private int topViewBackground = -1;
	
	
	public boolean isTitleBarIsShow() {
		return titleBarIsShow;
	}

	public void setTitleBarIsShow(boolean titleBarIsShow) {
		this.titleBarIsShow = titleBarIsShow;
	}

	public boolean isLeftButtonIsShow() {
		return leftButtonIsShow;
	}

	/**
	 * getTitleBarViewIsShow and isTitleBarViewIsShow both return titleBarViewIsShow, so either one
	 * can be used.
	 */
	public void setTitleBarViewIsShow(boolean titleBarViewIsShow) {
		this.titleBarViewIsShow = titleBarViewIsShow;
	}

	public boolean getTitleBarViewIsShow() {
		return this.titleBarViewIsShow;
	}

	public void setTitleBarViewRes(int titleBarViewRes) {
		this.titleBarViewRes = titleBarViewRes;
	}

	public int getTitleBarViewRes() {
		return this.titleBarViewRes;
	}

	/**
	 * The getter and setter names use "Lift" as the field does.
	 */
	public boolean isTitleBarViewLiftBtnIsClicked() {
		return titleBarViewLiftBtnIsClicked;
	}

	public void setTitleBarViewLiftBtnIsClicked(
			boolean titleBarViewLiftBtnIsClicked) {
		this.titleBarViewLiftBtnIsClicked = titleBarViewLiftBtnIsClicked;
	}

	public boolean isTitleBarViewRightBtnIsClicked() {
		return titleBarViewRightBtnIsClicked;
	}

	public void setTitleBarViewRightBtnIsClicked(
			boolean titleBarViewRightBtnIsClicked) {
		this.titleBarViewRightBtnIsClicked = titleBarViewRightBtnIsClicked;
	}


	public int getTitleBarViewLeftBtnBackground() {
		return titleBarViewLeftBtnBackground;
	}

	public void setTitleBarViewLeftBtnBackground(int titleBarViewLeftBtnBackground) {
		this.titleBarViewLeftBtnBackground = titleBarViewLeftBtnBackground;
	}

	/**
	 * These names spell "Backgroud" to match the field.
	 */
	public int getTitleBarViewRightBtnBackgroud() {
		return titleBarViewRightBtnBackgroud;
	}

	public void setTitleBarViewRightBtnBackgroud(
			int titleBarViewRightBtnBackgroud) {
		this.titleBarViewRightBtnBackgroud = titleBarViewRightBtnBackgroud;
	}

	public boolean isTitleBarViewIsShow() {
		return titleBarViewIsShow;
	}

	public void setLeftButtonIsShow(boolean leftButtonIsShow) {
		this.leftButtonIsShow = leftButtonIsShow;
	}

	public boolean isRightButtonIsShow() {
		return rightButtonIsShow;
	}

	public void setRightButtonIsShow(boolean rightButtonIsShow) {
		this.rightButtonIsShow = rightButtonIsShow;
	}

	/**
	 * The field name TitleIsShow starts with a capital letter. setTitleIsShow can assign it
	 * without a this. prefix because its parameter is named isShow.
	 */
	public boolean isTitleIsShow() {
		return TitleIsShow;
	}

	public void setTitleIsShow(boolean isShow) {
		TitleIsShow = isShow;
	}

	public String getTitleLable() {
		return titleLable;
	}

	/**
	 * There is no null check, so passing null replaces the default empty title.
	 */
	public void setTitleLable(String titleLable) {
		this.titleLable = titleLable;
	}

	public int getTitleTextSize() {
		return titleTextSize;
	}

	/**
	 * Any int is stored, including negative values; -1 remains the default.
	 */
	public void setTitleTextSize(int titleTextSize) {
		this.titleTextSize = titleTextSize;
	}

	public int getTitleTextColor() {
		return titleTextColor;
	}

	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public int getLeftButtonBackground() {
		return leftButtonBackground;
	}

	public void setLeftButtonBackground(int leftButtonBackground) {
		this.leftButtonBackground = leftButtonBackground;
	}

	public String getLeftButtonLable() {
		return leftButtonLable;
	}

	public void setLeftButtonLable(String leftButtonLable) {
		this.leftButtonLable = leftButtonLable;
	}

	public int getLeftButtonTextSize() {
		return leftButtonTextSize;
	}

	public void setLeftButtonTextSize(int leftButtonTextSize) {
		this.leftButtonTextSize = leftButtonTextSize;
	}

	public int getLeftButtonTextColor() {
		return leftButtonTextColor;
	}

	public void setLeftButtonTextColor(int leftButtonTextColor) {
		this.leftButtonTextColor = leftButtonTextColor;
	}

	/**
	 * The matching setter, setRightButtonBackground, sits further down, after the second right
	 * button accessors.
	 */
	public int getRightButtonBackground() {
		return rightButtonBackground;
	}

	/**
	 * Accessors for the second right button, the only button that is hidden by default.
	 */
	public boolean isRight2ButtonIsShow() {
		return right2ButtonIsShow;
	}

	public void setRight2ButtonIsShow(boolean right2ButtonIsShow) {
		this.right2ButtonIsShow = right2ButtonIsShow;
	}

	public int getRight2ButtonTextColor() {
		return right2ButtonTextColor;
	}

	public void setRight2ButtonTextColor(int right2ButtonTextColor) {
		this.right2ButtonTextColor = right2ButtonTextColor;
	}

	public int getRight2ButtonTextSize() {
		return right2ButtonTextSize;
	}

	public void setRight2ButtonTextSize(int right2ButtonTextSize) {
		this.right2ButtonTextSize = right2ButtonTextSize;
	}

	public String getRight2ButtonLable() {
		return right2ButtonLable;
	}

	public void setRight2ButtonLable(String right2ButtonLable) {
		this.right2ButtonLable = right2ButtonLable;
	}

	/**
	 * The second right button's drawable accessors appear here in the order Boom, Right, Left,
	 * Top.
	 */
	public int getRight2ButtondrawableBoom() {
		return right2ButtondrawableBoom;
	}

	public void setRight2ButtondrawableBoom(int right2ButtondrawableBoom) {
		this.right2ButtondrawableBoom = right2ButtondrawableBoom;
	}

	public int getRight2ButtondrawableRight() {
		return right2ButtondrawableRight;
	}

	public void setRight2ButtondrawableRight(int right2ButtondrawableRight) {
		this.right2ButtondrawableRight = right2ButtondrawableRight;
	}

	public int getRight2ButtonBackground() {
		return right2ButtonBackground;
	}

	public void setRight2ButtonBackground(int right2ButtonBackground) {
		this.right2ButtonBackground = right2ButtonBackground;
	}

	public int getRight2ButtondrawableLeft() {
		return right2ButtondrawableLeft;
	}

	public void setRight2ButtondrawableLeft(int right2ButtondrawableLeft) {
		this.right2ButtondrawableLeft = right2ButtondrawableLeft;
	}

	public int getRight2ButtondrawableTop() {
		return right2ButtondrawableTop;
	}

	public void setRight2ButtondrawableTop(int right2ButtondrawableTop) {
		this.right2ButtondrawableTop = right2ButtondrawableTop;
	}

	public void setRightButtonBackground(int rightButtonBackground) {
		this.rightButtonBackground = rightButtonBackground;
	}

	/**
	 * Returns the stored label, which is null if null was set.
	 */
	public String getRightButtonLable() {
        return  this.rightButtonLable ;
    }

	public void setRightButtonLable(String rightButtonLable) {
		this.rightButtonLable = rightButtonLable;
	}

	public int getRightButtonTextSize() {
		return rightButtonTextSize;
	}

	public void setRightButtonTextSize(int rightButtonTextSize) {
		this.rightButtonTextSize = rightButtonTextSize;
	}

	public int getRightButtonTextColor() {
		return rightButtonTextColor;
	}

	public void setRightButtonTextColor(int rightButtonTextColor) {
		this.rightButtonTextColor = rightButtonTextColor;
	}

	public int getTopViewBackground() {
		return topViewBackground;
	}

	public void setTopViewBackground(int topViewBackground) {
		this.topViewBackground = topViewBackground;
	}

	/**
	 * Left button drawable accessors. The Top and Boom ones sit further down, after the right
	 * button's Left and Right accessors.
	 */
	public int getLeftButtondrawableLeft() {
		return leftButtondrawableLeft;
	}

	public void setLeftButtondrawableLeft(int leftButtondrawableLeft) {
		this.leftButtondrawableLeft = leftButtondrawableLeft;
	}

	public int getLeftButtondrawableRight() {
		return leftButtondrawableRight;
	}

	public void setLeftButtondrawableRight(int leftButtondrawableRight) {
		this.leftButtondrawableRight = leftButtondrawableRight;
	}


	public int getRightButtondrawableLeft() {
		return rightButtondrawableLeft;
	}

	public void setRightButtondrawableLeft(int rightButtondrawableLeft) {
		this.rightButtondrawableLeft = rightButtondrawableLeft;
	}

	public int getRightButtondrawableRight() {
		return rightButtondrawableRight;
	}

	public void setRightButtondrawableRight(int rightButtondrawableRight) {
		this.rightButtondrawableRight = rightButtondrawableRight;
	}

		public int getLeftButtondrawableTop() {
		return leftButtondrawableTop;
	}

	public void setLeftButtondrawableTop(int leftButtondrawableTop) {
		this.leftButtondrawableTop = leftButtondrawableTop;
	}

	public int getLeftButtondrawableBoom() {
		return leftButtondrawableBoom;
	}

	public void setLeftButtondrawableBoom(int leftButtondrawableBoom) {
		this.leftButtondrawableBoom = leftButtondrawableBoom;
	}

	public int getRightButtondrawableTop() {
		return rightButtondrawableTop;
	}

	public void setRightButtondrawableTop(int rightButtondrawableTop) {
		this.rightButtondrawableTop = rightButtondrawableTop;
	}

	public int getRightButtondrawableBoom() {
		return rightButtondrawableBoom;
	}

	public void setRightButtondrawableBoom(int rightButtondrawableBoom) {
		this.rightButtondrawableBoom = rightButtondrawableBoom;
	}

	/**
	 * The four right-button padding getters come before their setters, and all four values default
	 * to 0.
	 */
	public int getRightButtonPaddingLeft() {
		return rightButtonPaddingLeft;
	}

	public int getRightButtonPaddingTop() {
		return rightButtonPaddingTop;
	}

	public int getRightButtonPaddingRight() {
		return rightButtonPaddingRight;
	}

	public int getRightButtonPaddingBottom() {
		return rightButtonPaddingBottom;
	}

	public void setRightButtonPaddingLeft(int rightButtonPaddingLeft) {
		this.rightButtonPaddingLeft = rightButtonPaddingLeft;
	}

	public void setRightButtonPaddingTop(int rightButtonPaddingTop) {
		this.rightButtonPaddingTop = rightButtonPaddingTop;
	}

	public void setRightButtonPaddingRight(int rightButtonPaddingRight) {
		this.rightButtonPaddingRight = rightButtonPaddingRight;
	}

	public void setRightButtonPaddingBottom(int rightButtonPaddingBottom) {
		this.rightButtonPaddingBottom = rightButtonPaddingBottom;
	}
}
