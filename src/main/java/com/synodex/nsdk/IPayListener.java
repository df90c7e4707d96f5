/*
 * Callback for pay results; the PayParam passed back carries the code, text and price.
 */
package com.synodex.nsdk;

public interface IPayListener {

	void onResult(PayParam param);
}
