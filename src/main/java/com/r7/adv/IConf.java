package com.r7.adv;

/**
 * One measurement or ad-tracking service fed by AdvDelegate from the shared Advertising model.
 */
public interface IConf {

	/**
	 * Sends the model's current action to the service.
	 */
	void notifyAdv();

	/**
	 * Maps the model's current action to the service's own event.
	 */
	void setType();
}
