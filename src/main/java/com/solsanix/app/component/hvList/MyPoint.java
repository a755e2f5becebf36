package com.solsanix.app.component.hvList;

/**
 * 曲线上的一个点：像素坐标、显示的值和点的形状
 */
public class MyPoint {
	private float x;
	private float y;
	private String currValue;
	public String shape;
	/** 两端都为 true 的线段画成虚线 */
	public boolean isOnDottedLine;

	public MyPoint(float x, float y, String value, String shape) {
		this.x = x;
		this.y = y;
		this.currValue = value;
		this.shape = shape;
	}

	public MyPoint(float x, float y, String value) {
		this(x, y, value, null);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public String getCurrValue() {
		return currValue;
	}

	public String getShape() {
		return shape;
	}
}
