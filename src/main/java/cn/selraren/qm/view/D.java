/*
 * Declares class D, which is public and empty.
 */
package cn.selraren.qm.view;

public class D {}
