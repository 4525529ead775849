/*
 * Callback that receives a phone number and its accompanying text; KeywordFilter passes the sender
 * and body of non-white senders.
 */
package com.evrovan.sledog.framework.message.block;

public interface NormalNumberAction {

	public void action(String number, String info);

}
