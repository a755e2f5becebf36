package com.solsanix.app.component.sortList;

/**
 * 汉字转换成拼音的类（当前界面只声明、未使用）
 */
public class CharacterParser {
}
