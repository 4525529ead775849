/*
 * Callback interface whose implementations supply a list of pingback strings on request.
 */
package com.evrovan.sledog.framework.pingback;

import java.util.List;

public interface IPingbackContentProducer {

	List<String> producePingbackContent();
}
