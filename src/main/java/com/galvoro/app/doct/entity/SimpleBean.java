/*
 * Concrete response type whose body is nothing beyond BaseBeanMy's two fields.
 */
package com.galvoro.app.doct.entity;

/**
 * 只有成功标志和提示信息的返回
 */
public class SimpleBean extends BaseBeanMy {

	private static final long serialVersionUID = 1L;
}
