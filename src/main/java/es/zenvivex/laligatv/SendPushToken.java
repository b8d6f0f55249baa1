/*
 * Declares a single-method callback that is handed a push token string.
 */
package es.zenvivex.laligatv;

interface SendPushToken {
	public void send(String token);
}
