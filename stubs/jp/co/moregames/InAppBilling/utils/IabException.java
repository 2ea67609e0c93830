/*
 * Stand-in for the in-app billing helper library (see IabHelper): a failed store call.
 */
package jp.co.moregames.InAppBilling.utils;

public class IabException extends Exception {
	public IabException(IabResult result) {
		super(result.toString());
	}
}
