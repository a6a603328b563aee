/*
 * Checked exception with no fields. The tests expect onError to receive it when the Alipay client
 * is not installed.
 */
package cn.sharesdk.alipay.utils;

public class AlipayClientNotExistException extends Exception {
}
