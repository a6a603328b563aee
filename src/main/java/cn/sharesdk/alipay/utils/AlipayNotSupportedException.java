/*
 * Checked exception with no fields. The tests expect it when the client is installed but accepts
 * no ACTION_SEND.
 */
package cn.sharesdk.alipay.utils;

public class AlipayNotSupportedException extends Exception {
}
