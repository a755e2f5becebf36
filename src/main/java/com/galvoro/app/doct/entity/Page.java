/*
 * Declares the type only; it has no fields or methods of its own.
 */
package com.galvoro.app.doct.entity;

public class Page {
}
