/*
 * Adds no fields: a phone check result is just the inherited success flag and message.
 */
package com.galvoro.app.doct.entity;

/**
 * 手机号验证返回
 */
public class PhoneValidate extends BaseBeanMy {

	private static final long serialVersionUID = 1L;
}
